package app.servers

import model.ServerModel
import translation.TextTranslator

class TranslateSettingsCoroutine(
    private val settings: ServerModel,
    private val repository: ServerSyncRepository,
    private val locale: String
) {
    /**
     * Translates five name fields of settings in place, one call each in this order; every field
     * is overwritten with the translation.
     */
    suspend fun run() {
        settings.countryName = TextTranslator.translate(settings.countryName, locale)
        settings.cityName = TextTranslator.translate(settings.cityName, locale)
        settings.regionName = TextTranslator.translate(settings.regionName, locale)
        settings.displayName = TextTranslator.translate(settings.displayName, locale)
        settings.shortName = TextTranslator.translate(settings.shortName, locale)
    }
}
