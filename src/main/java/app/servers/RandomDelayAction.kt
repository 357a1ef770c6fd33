/*
 * Assigns the server a random delay between 120 and 210, both ends included.
 */
package app.servers

import models.ServerModel

class RandomDelayAction(private val server: ServerModel) {

    fun run() {
        server.delay = (120..210).random()
    }
}
