/*
 * Turns each connection status from the view model into changes on the connect screen and into
 * follow-up screens. Connecting redraws the views through connectingStateUi. Connected records the
 * first connection and, when allowed, plays the connected animation and opens the success dialog.
 * Disconnected restores the main views and may open a pending report. Error and unknown also
 * restore the main views and post two follow-up runnables, while retrying and any other status
 * change nothing.
 */
package app.connect

import util.ViewFinder

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

import flags.SuccessfulInterstitialFlags

import android.os.Bundle
import app.binding.ConnectBinding
import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import prefs.AppPreferences
import app.config.AdConfig
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.invisible
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show

class ConnectionStatusCollector(val fragment: ConnectFragment) : FlowCollector<ConnectionStatus> {
    override suspend fun emit(value: ConnectionStatus) {
        val status = value

        when (status) {
            is ConnectionStatus.CONNECTING -> {
                val scope = fragment.viewLifecycleOwner.lifecycleScope
                // Launched on the view lifecycle scope, so the redraw runs on the main thread and
                // is dropped once the view is destroyed; a null binding skips it.
                scope.launch {
                    fragment.bindingHolder?.let { connectingStateUi(it, fragment) }
                }
            }

            is ConnectionStatus.CONNECTED -> {
                val prefs = AppPreferences.prefs!!
                val firstConnectionCompleted = prefs.getBoolean("first_connection_completed", false)
                // Only the first successful connection writes the flag; later connections read
                // true and skip the write.
                if (!firstConnectionCompleted) {
                    val editor = prefs.edit()
                    editor.putBoolean("first_connection_completed", true)
                    editor.apply()
                    editor.apply()
                }

                val hasAdsConfigVerified = AppPreferences.prefs?.getBoolean("isAppVerified", false) == true
                // Needs either the verified flag in preferences or a success interstitial already
                // shown. Without both, the animation and success dialog are skipped and only test
                // mode reacts.
                if (hasAdsConfigVerified || SuccessfulInterstitialFlags.isAdShown) {
                    // A detached fragment or null binding skips the animation but still reaches
                    // the rating flag and the success dialog below.
                    if (fragment.isAdded) {
                        val binding = fragment.bindingHolder as ConnectBinding?
                        if (binding != null) {
                            val lottie = binding.lottieAnimationView
                            lottie.show()
                            lottie.setAnimation(R.raw.connected_animation)
                            lottie.playAnimation()
                            binding.footerLayout.invisible()
                            binding.bgStatus.hide()
                            binding.tvStatus.hide()
                            binding.progressBar.hide()
                        }
                    }

                    val sessionCount = prefs.getInt("rating_sessions_new", 0)
                    // From the second counted session on (for example 2 or 5, but not 0 or 1), the
                    // day-one rating flag is set to true again on every connected emission.
                    if (sessionCount >= 2) {
                        val editor = prefs.edit()
                        editor.putBoolean("day_1_rating_dialog_show_new", true)
                        editor.apply()
                    }

                    val ratingCallback = AdConfig.ratingCallback
                    val args = Bundle()
                    // The success dialog is told whether this fragment has already shown a rating,
                    // and SHOULD_SHOW_RATING is always true.
                    args.putBoolean("connection_success_ad", fragment.hasShownRating)
                    args.putBoolean("SHOULD_SHOW_RATING", true)
                    ViewFinder.showDialogFragment(fragment, R.id.fragment_connection_success, true, args)
                } else {
                    // Neither verified nor an ad shown yet: only act in test mode
                    val isTestMode = ViewFinder.isTestMode()
                    if (isTestMode) {
                        // In test mode the connected event goes to the view model instead of any
                        // screen.
                        fragment.getViewModel().onConnectedInTestMode()
                    }
                }
            }

            is ConnectionStatus.DISCONNECTED -> {
                ConnectFragment.showMainViews(fragment)
                // A report stored by the connected screen on disconnect is opened once.
                reportPrompt(fragment)
            }

            is ConnectionStatus.Retrying -> {
            }

            is ConnectionStatus.ERROR, ConnectionStatus.UNKNOWN -> {
                // The idle layout is restored first, even when no activity is attached and the
                // rest of the branch is skipped.
                ConnectFragment.showMainViews(fragment)

                val activity = fragment.activity
                if (activity != null) {
                    val binding = fragment.bindingHolder as ConnectBinding
                    val view = fragment.view
                    if (view != null) {
                        // Posting queues the action with code 2 on the view's message queue, so it
                        // runs after this emission has returned.
                        view.post(ConnectFragmentAction(fragment, 2))
                    }
                    binding.imgMenu.show()
                    binding.title.show()
                    binding.imgSubscription.show()
                    // Premium users keep the ads area hidden; a missing preferences object throws
                    // here.
                    if (!AppPreferences.prefs!!.getBoolean("premium_user", false)) {
                        binding.adsLayout.show()
                    }
                    val window = fragment.activity?.window
                    // This goes through the activity window's decor view, not the fragment view; a
                    // null window or decor view skips the dialog runnable.
                    window?.decorView?.post(ConnectDialogRunnable(activity, fragment, 1))
                }
            }

            else -> {
            }
        }
    }
}
