/*
 * Receives a Boolean answer, such as from the dialog premiumPrompt shows, and acts on it according
 * to the constructor that built it. Kind 0 ignores the answer and posts a kind-29 ActionTask for
 * the server to the fragment's view. Kind 1 saves the server and runs the fragment's ad-and-return
 * flow on true, or posts an AdLoadRunnable2 on false.
 */
package app.serverlist

import androidx.core.content.edit
import app.connect.ServerModel
import prefs.AppPreferences
import app.billing.ActionTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ServerSelectCallback private constructor(
    private val kind: Int,
    private val server: ServerModel,
    private val fragment: GroupedServersFragment
) : (Boolean) -> Unit {
    /**
     * Argument order picks the kind: (fragment, server) gives 0, and (server, fragment) gives 1.
     */
    constructor(fragment: GroupedServersFragment, server: ServerModel) : this(0, server, fragment)
    constructor(server: ServerModel, fragment: GroupedServersFragment) : this(1, server, fragment)
    override fun invoke(value: Boolean) {
        when (kind) {
            0 -> {
                // If the fragment's view is already destroyed, view is null and nothing is posted.
                fragment.view?.post(
                    Runnable { ActionTask(
                        29, fragment, server
                    )() }
                )
            }
            1 -> {
                if (value) {
                    val type = object : TypeToken<ServerModel>() {}.type
                    AppPreferences.sharedPreferences!!.edit {
                        putString(
                            "SELECTED_SERVER_UP",
                            Gson().toJson(server, type)
                        )
                    }
                    fragment.showInterstitialAndDismiss()
                } else {
                    fragment.view?.post(
                        AdLoadRunnable2(
                            fragment,
                            1
                        )
                    )
                }
            }
        }
    }

}
