/*
 * Reacts to a boolean outcome for a chosen server, and the order of the constructor arguments
 * fixes which mode it uses.
 */
package app.serverlist

import app.model.ServerModel
import prefs.AppPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ServerSelectionCallback(
    private val fragment: ServersListFragment,
    private val server: ServerModel
) : (Boolean) -> Unit {
    var kind: Int = 0
        private set

    /**
     * The (server, fragment) order gives kind 1, which is what ServerListAction kind 2 uses. The
     * primary (fragment, server) order leaves kind 0, which ignores the boolean and posts
     * AdLoadRunnable kind 0.
     */
    constructor(server: ServerModel, fragment: ServersListFragment) : this(fragment, server) {
        this.kind = 1
    }

    override fun invoke(p1: Boolean) {
        when (kind) {
            0 -> {
                val view = fragment.view
                if (view != null) {
                    view.post(AdLoadRunnable(fragment, server, 0))
                }
            }

            else -> {
                // True saves the server as JSON under SELECTED_SERVER_UP using apply, which writes
                // asynchronously, then calls showAdThenNavigate. False posts the dialog task
                // instead.
                if (p1) {
                    val listType = object : TypeToken<ServerModel>() {}.type
                    val preferences = AppPreferences.sharedPreferences!!
                    val editor = preferences.edit()
                    val json = Gson().toJson(server, listType)
                    editor.putString("SELECTED_SERVER_UP", json)
                    editor.apply()
                    fragment.showAdThenNavigate()
                } else {
                    val view = fragment.view
                    if (view != null) {
                        view.post(AdLoadTask(fragment, 1))
                    }
                }
            }
        }
    }
}
