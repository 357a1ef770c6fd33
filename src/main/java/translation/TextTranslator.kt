/*
 * Passes text and key unchanged to AdEventHandler.decrypt and returns its result, adding no logic
 * of its own.
 */
package translation

import app.ads.handler.AdEventHandler

/** The per-server field step: AES decrypt of one field with the batch key (the app's own decrypt). */
object TextTranslator {
    fun translate(text: String, key: String): String = AdEventHandler.decrypt(text, key)
}
