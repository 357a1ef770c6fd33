/*
 * Runs one of three actions on the language fragment, chosen by kind. 0 refreshes the list, 1
 * stores the selected code as the locale preference and restarts, and any other value shows an ad.
 */
package app.ui.languages

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.languages_fragment.LanguageFragment
import prefs.AppPreferences

class LanguageAction(val fragment: LanguageFragment, val kind: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.refreshLanguages()
            }
            1 -> {
                // Save Language Selected
                val selectedCode = fragment.selectedCode
                val editor = AppPreferences.sharedPreferences!!.edit()
                editor.putString("locale", selectedCode)
                editor.apply()
                fragment.restartApp()
            }
            else -> LanguageFragment.showAd(fragment)
        }
    }
}
