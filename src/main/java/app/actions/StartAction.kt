/*
 * A no-argument callback; because it is a fun interface, a Kotlin lambda can implement it.
 */
package app.actions

/** A callback run once when a background step is done (e.g. after purchase validation). */
fun interface StartAction {
    fun invoke()
}
