/*
 * Asks the owner's splash premium repository to load its premium design.
 */
package app.connect

class ObserveStateCoroutine(private val owner: ConnectViewModel) {
    suspend fun run() {
        owner.remoteSplashPremiumExpRepository.loadPremiumDesign()
    }
}
