package app.servers

import model.ServerModel
import translation.TextTranslator

class TranslateSettingsCoroutine(
    private val settings: ServerModel,
    private val repository: ServerSyncRepository,
    private val locale: String
) {
    /**
     * Decrypts five fields of settings in place with the batch key (locale), one call each in this
     * order; every field is overwritten with the result ("" when it does not decrypt).
     */
    suspend fun run() {
        settings.countryName = TextTranslator.translate(settings.countryName, locale)
        settings.cityName = TextTranslator.translate(settings.cityName, locale)
        settings.serverContent = TextTranslator.translate(settings.serverContent, locale)
        settings.username = TextTranslator.translate(settings.username, locale)
        settings.password = TextTranslator.translate(settings.password, locale)
    }
}
