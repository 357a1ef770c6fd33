/*
 * Emits Loading, then Success carrying the installed-app list built on the IO dispatcher, into the
 * producer scope, and then waits in awaitClose until the collector cancels.
 */
package app.servers

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.Result
import apps.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext

class ResultWrapperCoroutine(private val source: AppContextHolder) {

    suspend fun run(scope: ProducerScope<Result<Any>>) {
        with(scope) {
            trySend(Result.Loading(""))
            trySend(Result.Success(withContext(Dispatchers.IO) { InstalledAppsLoader(source).run() }))
            awaitClose()
        }
    }
}
