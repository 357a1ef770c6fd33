/*
 * A function object whose type selects one of several actions on the stored first and second
 * values and the call argument. Branches 3 and 4 act only on the stored values, removing a posted
 * runnable or releasing a callback holder. Branch 9 configures a navigation options builder. The
 * default branch navigates a back-stack entry and returns the resulting entry or null. Branches 3,
 * 4 and 9 return Unit, and only the default branch can return anything else.
 */
package app.dialogs

import analytics.AnalyticsHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import callbacks.BindContext
import com.github.shadowsocks.Core
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import app.handler.CoroutineContextHolder
import app.binding.ShimmerListBinding
import de.blinkt.openvpn.core.OpenVPNService
import app.feedback.FeedbackCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navactions.NavigationAction
import navigation.AnimBuilder
import navigation.NavBackStackEntry
import navigation.NavControllerLike
import navigation.NavDestination
import navigation.NavGraph
import navigation.NavOptions
import navigation.NavOptionsBuilder
import navigation.Navigator
import navigation.PopUpToBuilder
import org.strongswan.android.logic.CharonVpnService
import app.helpers.DialogUtils
import prefs.AppPreferences
import splash.CheckGdprCoroutine
import sync.CallbackHolder
import app.billing.DispatchFunction
import vpncontrol.OpenVpnStopper
import widgets.ActivityDialog
import kotlin.jvm.internal.Ref

// Library-internal branches of the R8-merged app.dialogs.MultiActionConsumer.invoke() (1: unidentified
// result type, 3: kotlinx-coroutines HandlerContext cancel, 4: callback release, 9 and other: Navigation
// NavOptionsBuilder / Navigator internals), moved here unchanged. Left out of the build: library code.
class MultiActionConsumerLib(
    val type: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? {
        when (type) {
            // Removes only pending posts of that exact runnable from the holder's handler; a run
            // already in progress is not stopped.
            3 -> {
                (first as CoroutineContextHolder).handler.removeCallbacks(second as Runnable)
            }

            // Passes null to release, and the event argument is not read.
            4 -> {
                (first as CallbackHolder).release(null)
            }

            // Enter and exit start at -1 and may be changed by the builder. Pop animations are
            // always -1.
            9 -> {
                (event as NavOptionsBuilder).run {
                    val animBuilder = com.github.shadowsocks.utils.a_2(11)
                    val anim = AnimBuilder()
                    anim.enter = -1
                    anim.exit = -1
                    // The builder may overwrite enter and exit. Whatever it leaves is copied into
                    // options, so any field it does not touch stays -1.
                    animBuilder.invoke(anim)
                    options.enterAnim = anim.enter
                    options.exitAnim = anim.exit
                    options.popEnterAnim = -1
                    options.popExitAnim = -1

                    // first must be a NavDestination here, and only a NavGraph can lead to the
                    // pop-up settings below.
                    val destination = first as NavDestination
                    // Pop up to the start destination unless the current destination's parent is in this graph's hierarchy
                    if (destination is NavGraph &&
                        generateSequence(destination, com.github.shadowsocks.utils.a_2(14))
                            .none { it == (second as NavControllerLike).impl.currentDestination()?.parent }
                    ) {
                        // The graph is walked with the sequence function down to its last element,
                        // and that element's core.id becomes the pop-up target.
                        val graph = (second as NavControllerLike).impl.graph()
                        val startId = (generateSequence(graph, com.github.shadowsocks.utils.a_2(15)).last() as NavDestination).core.id
                        val popUpToBuilder = com.github.shadowsocks.utils.a_2(12)
                        // popUpToId is set before the popUpTo builder runs, and popUpToInclusive
                        // takes whatever inclusive value the builder leaves.
                        popUpToId = startId
                        val popUpTo = PopUpToBuilder()
                        popUpToBuilder.invoke(popUpTo)
                        popUpToInclusive = popUpTo.inclusive
                    }
                }
            }

            else -> {
                // Every type without its own branch lands here, including 1, and then event must
                // be a NavBackStackEntry.
                val entry = event as NavBackStackEntry
                val destination = entry.destination
                // An entry without a destination returns null without asking the navigator.
                if (destination != null) {
                    val entryState = entry.entryState
                    val args = entryState.arguments()
                    val options = second as NavOptions
                    val navigator = first as Navigator
                    // A null target means the navigator declined, so null is returned. The same
                    // destination reuses the entry. A different target gets a new entry with
                    // default arguments merged in.
                    val target = navigator.navigate(destination, args, options)
                    if (target != null) {
                        return if (target == destination) {
                            entry
                        } else {
                            // arguments() is called again rather than reusing args, and target's
                            // default arguments are merged into that result to build the new
                            // entry.
                            navigator.state().createBackStackEntry(target, target.addInDefaultArgs(entryState.arguments()))
                        }
                    }
                }
                return null
            }
        }
        // Reached only from branches 3, 4 and 9, because the default branch returns on its own.
        return Unit
    }
}
