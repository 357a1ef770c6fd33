/*
 * Hides the language screen's ad frame. Unless the premium_user preference is set, it then posts a
 * LanguageTask of kind 0 to the fragment's view to start native ad loading.
 */
package app.ui.languages

import app.binding.FragmentLanguagesBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.languages_fragment.LanguageFragment
import prefs.AppPreferences

suspend fun loadAdFrame(fragment: LanguageFragment) {
    ViewUtils.hide((fragment.binding!! as FragmentLanguagesBinding).adFrame)
    val activity = fragment.activity ?: return
    val isPremiumUser = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
    if (!isPremiumUser) {
        fragment.view?.post(LanguageTask(fragment, activity, 0))
    }
}
