/*
 * A zero-argument function object whose invoke picks its job by kind and reads inputs from target
 * and argument, cast to the types that kind expects. Kind 12 returns an enum serializer's
 * descriptor. If no overriding descriptor is set, it builds one from the enum constants. Kind 13
 * builds the table of alternative JSON names for a descriptor. Any other kind returns Unit, and an
 * input of the wrong type for the chosen kind throws ClassCastException.
 */
package app.billing

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.G_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.material.button.MaterialButton
import com.valtavo.proxy.unblock.privatevpn.fastvpn.ApplicationClass
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.AppInfo
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.GroupedServerItem
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.RecommendedServers
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.LoginSessionsResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account.AccountFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.server_selection_fragment.ServersFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment.SpeedTestFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.account.ui.SessionsAdapter
import app.ads.AppOpenLoadCallback
import app.ads.BindingAdsHelper
import app.ads.InterstitialAdHolder
import app.ads.InterstitialLauncher
import app.ads.NativeAdLoader2
import app.apps.AppsAdapter
import app.binding.AccountFragmentBinding
import app.binding.GroupedServersBinding
import app.binding.ServersListBinding
import app.config.AdConfig
import app.connect.ConnectActionHandler
import app.connect.ConnectBannerLoader
import app.connect.ConnectConfirmAction
import app.connection.ConnectionEvent
import app.connection2.ConnectionSuccessAction
import app.dialogs.ConnectionDialogFragment
import app.home.DelayedActivityTask
import app.home.ItemClickAction
import app.language.BindingHolder
import app.language.LangAdapter
import app.prefs.AdLoadListener
import prefs.AppPreferences
import app.serialization.EnumSerializer
import app.serialization.SerializationException
import app.serialization.descriptors.EnumKind
import app.serialization.descriptors.SerialDescriptor
import app.serialization.internal.EnumDescriptor
import app.serialization.json.Json
import app.serialization.json.JsonNames
import app.serialization.json.internal.JsonNamesMap
import app.serverlist.GroupedServersCallback
import app.serverlist.GroupedServersFragment
import app.serverlist.ServerListCallback
import app.serverlist.ServerListFragment
import app.serverlist2.CountryHolder
import app.serverlist2.CountryListAdapter
import app.serverlist2.RecommendedViewHolder
import app.serverlist2.ServerListAdapter
import app.serverlist2.ServerViewHolder
import app.serverlist.ServerListCallbacks
import app.servers.ServerModel
import app.sorting.Comparator2
import splash.SplashStepAction
import splash.ToastNavigationCoroutine

// kotlinx.serialization-internal branches (12: EnumSerializer descriptor, 13: JsonNamesMap building) of
// the R8-merged app.billing.ActionTask.invoke(), moved here unchanged. Left out of the build: library
// code that kotlinx.serialization runs itself.
class ActionTaskLib(val kind: Int, val target: Any, val argument: Any) :
    () -> Any? {
    override fun invoke(): Any? = when (kind) {
        12 -> {
            // This cast smart-casts target to EnumSerializer for the rest of the branch; any other
            // type throws here.
            target as EnumSerializer
            (target.overriddenDescriptor as EnumDescriptor?) ?: run {
                val values = target.values as Array<out Enum<*>>
                // argument is the serial name, and the element count equals the number of
                // constants. Example: an enum with RED and GREEN yields a two-element descriptor
                // with elements "RED" and "GREEN", each added with false for the optional flag.
                val consts = EnumDescriptor(argument as String, values.size)
                values.forEach { consts.addElement(it.name, false) }
                consts
            }
        }

        // This builds a map from every alternative JSON name to its element index. Two elements
        // offering the same name is an error rather than a silent overwrite, so a lookup by name
        // can never resolve to the wrong element.
        13 -> {
            val result = mutableMapOf<String, Int>()
            val original = argument as Json
            val descriptor = target as SerialDescriptor
            // Validation runs before any name is collected, so the loop only sees a descriptor
            // that got past it.
            JsonNamesMap.validateDescriptor(descriptor, original)
            // Elements are visited by index, and the index, not the name, is what the map stores.
            for (i in 0 until descriptor.elementsCount) {
                // Only a single JsonNames annotation per element is honoured, because singleOrNull
                // yields null when there are none or several, and that element then contributes no
                // names.
                for (name in descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>()
                    .singleOrNull()
                    ?.names
                    ?: emptyArray()) {
                    // Used only for the error message: "enum value" for enum descriptors,
                    // "property" for everything else.
                    val kind = if (descriptor.kind == EnumKind) "enum value" else "property"
                    // Example: element 0 "color" and element 1 "colour" both list "c". The second
                    // sighting of "c" throws, naming "colour" and "color".
                    if (result.containsKey(name)) {
                        throw SerializationException(
                            "The suggested name '$name' for $kind ${
                                descriptor.getElementName(i)
                            } is already one of the names for $kind ${
                                descriptor.getElementName(result.getValue(name))
                            } in $descriptor"
                        )
                    }
                    // Example: element 2 annotated with names "a" and "b" adds a→2 and b→2. The
                    // element's own serial name is not added here.
                    result[name] = i
                }
            }
            // When no element has alternative names, the shared empty map is returned instead of
            // the freshly allocated one.
            if (result.isEmpty()) emptyMap<String, Int>() else result
        }

        else -> Unit
    }
}
