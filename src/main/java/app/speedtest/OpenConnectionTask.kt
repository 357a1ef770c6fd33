/*
 * Creates an HttpsURLConnection for a URL on the IO dispatcher; openConnection does not contact
 * the server.
 */
package app.speedtest

import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openConnectionTask(url: URL): HttpsURLConnection = withContext(Dispatchers.IO) {
    url.openConnection() as HttpsURLConnection
}
