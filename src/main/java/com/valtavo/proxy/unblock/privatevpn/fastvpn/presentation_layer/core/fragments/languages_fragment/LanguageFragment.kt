package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.languages_fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.binding.FragmentLanguagesBinding
import app.ui.BaseFragment
import app.ui.languages.LanguageAction
import app.ui.languages.LanguageAdapter
import app.ui.languages.LanguageCallback
import app.ui.languages.LanguageTask
import app.ui.languages.LanguagesBindingInflater
import app.ui.languages.loadAdFrame
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.AppHelpers
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity
import extensions.click
import kotlinx.coroutines.launch
import navigation.NavigationUtils
import prefs.AppPreferences

/**
 * The language screen (destination language_fr): lists the app's languages with the stored one
 * checked, and a native ad in row 2. Done saves the picked code under "locale" and restarts the
 * app, whose activity applies it (VPNActivity.attachBaseContext); back returns to settings, or
 * goes home when the splash opened it.
 */
class LanguageFragment : BaseFragment<FragmentLanguagesBinding, Any, LanguageViewModel>() {
    private val languageViewModel: LanguageViewModel by viewModels()

    var adapter: LanguageAdapter? = null
    var selectedCode: String = AppPreferences.sharedPreferences?.getString("locale", "en") ?: "en"

    override fun getViewModel(): LanguageViewModel = languageViewModel

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentLanguagesBinding =
        { inflater, container, attach -> LanguagesBindingInflater.BINDING_INFLATER(inflater, container, attach) }

    override fun observeState() {
        binding!!.apply {
            done.click(LanguageAction(this@LanguageFragment, 1))
            btnBack.click { navigateBack() }
        }
    }

    override fun onViewReady() {
        // The splash offers this screen only until it has been shown once.
        AppPreferences.sharedPreferences?.edit { putBoolean("language_activity_shown", true) }
        ViewUtils.runWhenAttached(this, LanguageAction(this, 0))
        activity?.let { view?.post(LanguageTask(this, it, 1)) }
        ViewUtils.runWhenAttached(this, LanguageAction(this, 2))
    }

    /** Back to the screen that opened this one (settings); when the splash opened it, home. */
    override fun navigateBack() {
        val nav = findNavController()
        val previous = nav.previousBackStackEntry?.destination?.id
        if (previous != null && previous != R.id.spl_fr) nav.popBackStack()
        else NavigationUtils.navigate(this, R.id.home_fr)
    }

    fun refreshLanguages() {
        adapter = LanguageAdapter(AppHelpers.supportedLanguages(), selectedCode, LanguageCallback(this, 0))
        binding!!.languagesList.adapter = adapter
    }

    /** Starts the activity afresh, so the stored locale is applied to every screen. */
    fun restartApp() {
        val activity = activity ?: return
        val intent = Intent(activity, VPNActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
        activity.finish()
    }

    companion object {
        /** Loads the screen's native ad (not for premium users); it lands in the list's row 2. */
        fun showAd(fragment: LanguageFragment) {
            fragment.lifecycleScope.launch { loadAdFrame(fragment) }
        }
    }
}
