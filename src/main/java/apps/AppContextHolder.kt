package apps

import android.content.Context
import app.servers.ResultWrapperCoroutine
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.Result
import kotlinx.coroutines.flow.callbackFlow

/** The application context for the split-tunnel screen's installed-apps list. */
class AppContextHolder(val context: Context) {
    /** Loading, then the launchable installed apps (Result.Success(list)). */
    fun getInstalledApps() = callbackFlow<Result<Any>> { ResultWrapperCoroutine(this@AppContextHolder).run(this) }
}
