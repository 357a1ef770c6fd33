/*
 * Reads the stored login token, prefixes it with "Bearer ", builds the request path by appending
 * sessionId to a fixed sessions path, and passes both to the fragment's view model.
 */
package app.account.ui

import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account.AccountFragment

/**
 * Ends the session with the given id on the server.
 */
class RevokeSessionAction(
    val fragment: AccountFragment,
    val sessionId: Int
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        val sharedPreferences = AppPreferences.sharedPreferences
        val token = "Bearer " + sharedPreferences?.getString("loginToken", "")
        val url = "https://api.service.example/api/android/auth/sessions/" + sessionId
        viewModel.revokeSession(token, url)
    }
}
