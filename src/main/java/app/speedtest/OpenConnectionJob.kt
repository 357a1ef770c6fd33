/*
 * Creates an HttpsURLConnection for a URL in an IO-dispatched async child and awaits it; non-HTTPS
 * URLs fail the cast.
 */
package app.speedtest

import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun openConnectionJob(url: URL): HttpsURLConnection = coroutineScope {
    async(Dispatchers.IO) {
        url.openConnection() as HttpsURLConnection
    }.await()
}
