/*
 * Lets the user pick a server from a grouped list and finishes the pick by saving it, showing an
 * interstitial ad and returning to the connect screen. The ConnectViewModel is taken from the
 * activity, so its state is shared with the activity's other fragments; its repository's
 * serversState is collected from the first time this page becomes menu-visible. selectServer gates
 * premium servers on the premium_user preference and then hands off to showInterstitialAndDismiss,
 * which needs a network connection and otherwise shows a no-network dialog. submitFeedback sends a
 * FeedbackModel through the FeedbackViewModel and confirms it with a snackbar.
 */
package app.serverlist

import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ads.InterstitialAdHolder
import app.binding.GroupedServersBinding
import app.connect.ConnectScreenEvent
import app.connect.ConnectViewModel
import app.connect.ServerModel
import app.feedback.FeedbackViewModel
import prefs.AppPreferences
import app.ui.BaseFragment
import dialogs.DialogUtils
import app.serverlist2.ServerListAdapter
import app.ui.tasks.ViewTaskRunnable
import app.ads.InterstitialHelper
import app.billing.ActionTask
import app.prefs.AdLoadListener
import androidx.navigation.fragment.findNavController
import extensions.setSafeClick
import tabs.TabInputAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.GroupedServerItem
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import kotlinx.coroutines.launch
import app.config.AdConfig
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class GroupedServersFragment : BaseFragment<GroupedServersBinding, ConnectScreenEvent, ConnectViewModel>() {

    /**
     * The JvmName keeps this property's getter from being named getViewModel, the name the
     * override below already uses.
     */
    @get:JvmName("viewModelInstance") private val viewModel: ConnectViewModel by activityViewModels()
    val feedbackViewModel: Lazy<FeedbackViewModel> = activityViewModels()
    /**
     * recommendedItems reads and writes this same list.
     */
    var servers: List<GroupedServerItem> = mutableListOf()
    /**
     * The setter keeps only GroupedServerItem elements, so assigning [item, "x", null] stores
     * [item].
     */
    var recommendedItems: List<*>
        get() = servers
        set(value) { servers = value.filterIsInstance<GroupedServerItem>() }
    private var menuShown = false
    /**
     * Built on first access by invoking a kind-0 ServerListCallback and casting its result;
     * recommendedAdapter returns this same Lazy, so both names share one adapter.
     */
    val groupedAdapter: Lazy<ServerListAdapter> = lazy {
        ServerListCallback(this, 0)() as ServerListAdapter
    }
    val recommendedAdapter: Lazy<ServerListAdapter> get() = groupedAdapter
    override fun createBindingInflater(): GroupedServersBindingInflater {
        return GroupedServersBindingInflater.INFLATER
    }


    override fun onBindingInflated() {
        arguments?.getString("serverType")
        binding!!.swipeRefresh.setOnRefreshListener(TabInputAdapter(this, 3))
        AdConfig.setListener(ServerListEventHandler(this, kind = 0))
        // post queues the runnable on the main thread, so it runs after this call returns rather
        // than during inflation.
        binding!!.requestLocationBtn.post(ViewTaskRunnable(binding!!, 6))
    }

    override fun observeState() {
        binding!!.requestLocationBtn.apply {
            setSafeClick(action = ServerListCallback(this@GroupedServersFragment, 3))
        }
    }

    override fun getViewModel(): ConnectViewModel {
        return viewModel
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // menuShown lets this launch happen once per fragment instance, so repeated visibility
        // changes do not start duplicate collectors; the coroutine lives in the fragment's
        // lifecycleScope, not the view's.
        if (menuVisible && !menuShown) {
            lifecycleScope.launch {
                collectOnStarted()
            }
            menuShown = true
        }
    }

     fun selectServer(server: ServerModel) {
        // A premium server goes through directly only when premium_user is true; otherwise the
        // server is handed to PremiumCallback through ViewUtils.runWhenAttached.
        if (server.type == "premium") {
            val isPremUser = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)
            when (isPremUser!!) {
                true -> {
                    // The selection is stored as Gson JSON under SELECTED_SERVER_UP, the same key
                    // the non-premium branch and ServerSelectCallback write.
                    val type = object : TypeToken<ServerModel>() {}.type
                    AppPreferences.sharedPreferences!!.edit {
                        putString(
                            "SELECTED_SERVER_UP",
                            Gson().toJson(server, type)
                        )
                    }
                    showInterstitialAndDismiss()

                }
                else ->
                    ViewUtils.runWhenAttached(this, PremiumCallback(this, server, 0))
            }
        } else {
            val type = object : TypeToken<ServerModel>() {}.type
            AppPreferences.sharedPreferences!!.edit {
                putString(
                    "SELECTED_SERVER_UP",
                    Gson().toJson(server, type)
                )
            }
            showInterstitialAndDismiss()
        }
    }
     fun showInterstitialAndDismiss() {
    activity?.let { act ->
        if (ViewUtils.isNetworkAvailable(act)) {
            // prepareServerSwitch runs before the ad call and completeServerSwitch after it, so
            // the view model brackets the ad.
            getViewModel().prepareServerSwitch()
            val isRussian = AppPreferences.sharedPreferences?.getBoolean("isRussian", false)
            // With isRussian set, a new Yandex InterstitialAdLoader is stored in
            // InterstitialAdHolder and loads the interstitial_ad unit after any pending flag is
            // cleared; otherwise InterstitialHelper shows the unit from AdConfig.
            if (isRussian == true) {
                val adId = act.getString(R.string.interstitial_ad)
                if (InterstitialAdHolder.isPending) {
                    InterstitialAdHolder.isPending=false
                }
                InterstitialAdHolder.loader = InterstitialAdLoader(act)
                InterstitialAdHolder.loader?.setAdLoadListener(AdLoadListener(19))
                 val adRequestConfiguration = AdRequestConfiguration.Builder(adId).build()
                 InterstitialAdHolder.loader?.loadAd(adRequestConfiguration)
            } else {
                InterstitialHelper.show(act, AdConfig.getUnitId())
            }
            // The switch is completed and the home screen (R.id.connectFragment) is shown again right away,
            // without waiting for the ad.
            getViewModel().completeServerSwitch()
            // popBackStack with inclusive false leaves connectFragment on top of the stack; the
            // check skips the pop when it is already the current destination.
            if (findNavController().currentDestination?.id != R.id.connectFragment) findNavController().popBackStack(R.id.connectFragment, false)
        } else {
            // Offline, no switch is prepared, even though selectServer has already saved the
            // server; the dialog receives a kind-2 ServerListCallback.
            DialogUtils.showNoNetwork(act, ServerListCallback(this, 2))
        }
    }
    }
     fun submitFeedback(feedbackModel: FeedbackModel) {
        activity?.let {
            // The snackbar is launched in the activity's lifecycleScope and is skipped if the
            // binding is already gone.
            if (ViewUtils.isNetworkAvailable(it)) {
                feedbackViewModel.value.submitFeedback(message = feedbackModel)
                it.lifecycleScope.launch {
                    binding?.let { b -> DialogUtils.showSnackbar(b.root, it.getString(R.string.servers_location_requested)) }
                }
            } else {
                // Offline, the no-network dialog receives an ActionTask that carries the same
                // feedback model.
                DialogUtils.showNoNetwork(it, ActionTask(18, this, feedbackModel))
            }
        }

    }
}
