/*
 * Dispatches one event to one of several unrelated handlers, chosen by `type`, using the two
 * captured values `first` and `second` as that branch's collaborators. A country selection stores
 * the name in a shared string ref and updates a row's text and flag. A picker result is forwarded
 * and its dialog closed. A value is mapped into live data. A country list opens a picker from the
 * feedback fragment. The premium branch logs analytics, stops the active VPN backend and restarts
 * the main activity. The consent branch saves the flag, starts the GDPR check and navigates. Any
 * type without a branch, such as 3 or 4, does nothing and returns Unit.
 */
package app.dialogs

import analytics.AnalyticsHolder
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import bind.BindContext
import com.github.shadowsocks.Core
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import app.binding.ShimmerListBinding
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVPNThread
import app.feedback.FeedbackCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navactions.NavigationAction
import org.strongswan.android.logic.CharonVpnService
import dialogs.DialogUtils
import prefs.AppPreferences
import splash.CheckGdprCoroutine
import app.billing.DispatchFunction
import kotlin.jvm.internal.Ref
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * Nothing is checked when the object is built, so a `type` that does not match the kinds of
 * `first`, `second` or the event fails with ClassCastException only when invoked.
 */
class MultiActionConsumer(
    val type: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {

    /**
     * The event must be a CountryModel for types 0 and 2, a Pair for 1, a List of CountryModel for
     * 6 and a Boolean for 7 and 8; type 5 accepts anything its mapping function takes.
     */
    override fun invoke(event: Any?): Any? {
        when (type) {
            0 -> {
                val country = event as CountryModel
                val countryName = country.name

                (first as Ref.ObjectRef<String>).element = countryName

                (second as ShimmerListBinding).run {
                    (txtCountryName as MaterialTextView).text = countryName
                    // The flag is looked up by the lowercased code, so a code of "DE" loads the
                    // flag for "de".
                    val lowerCode = country.code.lowercase()
                    ViewUtils.loadFlag(lowerCode, imgFlag as ImageView)
                }

            }
            // The callback gets the pair before the dialog is dismissed, so it runs while the
            // dialog is still showing.
            1 -> {
                val result = event as Pair<*, *>
                (first as FlagBindingFunction).invoke(result)
                (second as Dialog).dismiss()
            }
            // The nested consumer handles the country by its own type, and only then is the dialog
            // closed.
            2 -> {
                (first as MultiActionConsumer).invoke(event as CountryModel)
                (second as Dialog).dismiss()
            }
            // The mapped result is assigned with the value setter, not posted, so this branch must
            // be invoked on the main thread.
            5 ->{
                (first as MediatorLiveData<Any?>).value = (second as DispatchFunction).invoke(event)
            }
            6 -> {
                // If the fragment is no longer attached to an activity, no picker is shown;
                // `second` is passed through as the dialog's string argument.
                val countryList = event as List<CountryModel>
                (first as FeedBackFragment).activity?.let { activity ->
                    DialogUtils.showCountryPickerDialog(
                        activity,
                        countryList,
                        second as String,
                        FeedbackCallback(first, 12),
                        BindContext(6)
                    )
                }
            }

            7 -> {
                val show = event as Boolean

                (first as PremiumFragment).run {
                    if (show) {
                        try {
                            // The analytics event is logged only when the screen was reached
                            // returning from splash, and any failure while logging is ignored.
                            if (fromSplashReturning){

                                val bundle = Bundle()
                                bundle.putString(
                                    "splash_first_time_subscription",
                                    "splash_first_time_subscription"
                                )
                                AnalyticsHolder.myFirebaseAnalytics.logEvent("splash_first_time_subscription", bundle)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                (BindContext(6)).run {
                    val context = second as Context
                    try {
                        // At most one backend is stopped, taking the first match in this order:
                        // OpenVPN, then shadowsocks by the active server's protocol, then IPsec
                        // through a disconnect action sent to its service.
                        if (OpenVPNService.K) {
                            OpenVPNThread.stop()
                        } else if (AppPreferences.activeServer().protocol == "shadowsocks") {
                            Core.stopService()
                        } else if (CharonVpnService.isIpsecConnected()) {
                            val intent = Intent(
                                context,
                                CharonVpnService::class.java
                            ).setAction("org.strongswan.android.CharonVpnService.DISCONNECT")
                            context.startForegroundService(intent)
                        }
                    } catch (e: Exception) {
                    }

                    // This is a separate try block, so the restart below still runs if stopping
                    // the VPN threw.
                    try {
                        val intent = Intent(context, VPNActivity::class.java)
                        // NEW_TASK with CLEAR_TASK clears the existing task before VPNActivity
                        // starts, so the new activity becomes the task's only screen.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        context.startActivity(intent)

                        (first as PremiumFragment).run {
                            // Once the restart has been requested, the fragment's own activity
                            // stack is closed; with no attached activity, nothing is finished.
                            activity?.finishAffinity()
                        }

                    } catch (e: java.lang.Exception) {
                    }
                }
            }
            8 -> {
                val isConsentShown = event as Boolean

                // The `!!` throws if the preferences have not been set up.
                AppPreferences.preferences!!.edit {
                    putBoolean("is_consent_shown", isConsentShown)
                }

                (first as FragmentActivity).lifecycleScope.launch(Dispatchers.Main) {
                    CheckGdprCoroutine(second as SplashFragment, first).run()
                }

                // A missing "premium_user" key reads as false; a null preferences object throws
                // here.
                val bool = AppPreferences.preferences?.getBoolean("premium_user", false)!!
                (second as SplashFragment).run {
                    ViewUtils.runWhenAttached(this, NavigationAction(1, this, bool))
                }
            }

        }
        return Unit
    }
}
