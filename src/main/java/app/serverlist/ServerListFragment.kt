/*
 * Turns a chosen server into a connection. Picking a server saves it as JSON under
 * SELECTED_SERVER_UP. The shared ConnectViewModel is then asked to prepare and connect, an
 * interstitial is started (a Yandex loader when isRussian is set, InterstitialHelper otherwise),
 * and the back stack is popped to the connect screen. The connection view model lives in the
 * activity's store, while the feedback view model is scoped to this fragment. Server-state
 * collection starts the first time the page becomes visible and repeats while the fragment is
 * started.
 */
package app.serverlist

import app.billing.ActionTask
import app.prefs.AdLoadListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.ads.InterstitialAdHolder
import app.ads.InterstitialHelper
import app.binding.ServersListBinding
import app.connect.ConnectScreenEvent
import app.connect.ConnectViewModel
import app.feedback.FeedbackViewModel
import app.serverlist2.CountryListAdapter
import app.ui.BaseFragment
import androidx.navigation.fragment.findNavController
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import app.config.AdConfig
import dialogs.DialogUtils
import json.ServerModelTypeToken
import kotlinx.coroutines.launch
import model.ServerModel
import prefs.AppPreferences
import com.google.gson.Gson
import tabs.TabInputAdapter

/**
 * Shows the server list for the selected server type (defaults to "All").
 */
class ServerListFragment : BaseFragment<ServersListBinding, ConnectScreenEvent, ConnectViewModel>() {

    /**
     * Overwritten from the serverType argument every time the binding is inflated.
     */
    var selectedFilter: String = "All"
    var allServers: List<*> = arrayListOf<ServerModel>()
    /**
     * Store, extras and factory all come from the activity through FragmentOwnerProvider kinds 0
     * to 2, so other screens in the same activity share this instance.
     */
    private val serverViewModel: Lazy<ConnectViewModel> = createViewModelLazy(
        ConnectViewModel::class,
        FragmentOwnerProvider(this, 0) as () -> ViewModelStore,
        FragmentOwnerProvider(this, 1) as () -> CreationExtras,
        FragmentOwnerProvider(this, 2) as () -> ViewModelProvider.Factory
    )
    /**
     * Kind 3 returns this fragment as owner, so this view model is scoped to the fragment; kind 2
     * supplies the activity's factory that can build it.
     */
    val feedbackViewModel: Lazy<FeedbackViewModel> = viewModels(
        ownerProducer = FragmentOwnerProvider(this, 3) as () -> ViewModelStoreOwner,
        factoryProducer = FragmentOwnerProvider(this, 2) as () -> ViewModelProvider.Factory
    )
    /**
     * Built on first access by ServerListActions kind 0, and the cast throws if that action
     * returns another type.
     */
    val serversAdapter: Lazy<CountryListAdapter> = lazy { ServerListActions(this, 0)() as CountryListAdapter }
    /**
     * Returns the same lazy instance as serversAdapter, not a second adapter.
     */
    val countriesAdapter: Lazy<CountryListAdapter> get() = serversAdapter
    /**
     * Set once server-state collection has been launched, so later visibility changes start no
     * further collectors.
     */
    private var adShown = false


    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ServersListBinding =
        ServersListBindingInflater.inflater

    override fun onBindingInflated() {

        selectedFilter = arguments?.getString("serverType") ?: "All"


        // Pull-to-refresh gestures go to TabInputAdapter kind 4.
        binding!!.swipeRefresh.setOnRefreshListener(TabInputAdapter(this, 4))

        // Replaces any callback set by another screen; the last fragment to run onBindingInflated owns it.
        AdConfig.serverSelectCallback = ServerSelectListener(this, 0)

    }


    /**
     * The first call resolves the lazy, creating the activity-scoped view model or reusing an
     * existing one.
     */
    override fun getViewModel(): ConnectViewModel = serverViewModel.value


    fun selectServer(server: ServerModel) {

        // Premium servers are saved and opened only for premium users; others go through ViewUtils.runWhenAttached
        // instead.
        if (server.type == "premium") {
            // The !! throws when preferences are null, unlike the isRussian reads that treat null
            // as false.
            val isPremium = AppPreferences.prefs?.getBoolean("premium_user", false)!!
            if (isPremium) {
                AppPreferences.prefs!!.edit {
                    // Saved as JSON with the ServerModelTypeToken type, replacing any earlier
                    // selection, before the connect flow starts.
                    putString("SELECTED_SERVER_UP", Gson().toJson(server, ServerModelTypeToken().type))
                }
                showAdThenNavigate()
            } else {
                // Nothing is saved here; ServerActions kind 0 runs once the fragment is attached.
                ViewUtils.runWhenAttached(this, ServerActions(this, server, 0))
            }
        } else {
            AppPreferences.prefs!!.edit {
                putString("SELECTED_SERVER_UP", Gson().toJson(server, ServerModelTypeToken().type))
            }
            showAdThenNavigate()
        }
    }

    fun showEmptyState(isVisible: Boolean) {
        binding!!.loadServerTxt.visibility = if (isVisible) View.VISIBLE else View.GONE

    }

    /**
     * Does nothing without an activity. When offline, it shows the no-internet dialog with
     * ServerListActions kind 3 as the action and does not connect.
     */
    fun showAdThenNavigate() {
        val activity = getActivity() ?: return
        if(ViewUtils.isNetworkAvailable(activity)){
            getViewModel().prepareConnection()
            val isRussian = AppPreferences.prefs?.getBoolean("isRussian", false) == true

            if (isRussian) {
                val adUnitId = activity.getString(R.string.yandex_interstitial_unit)
                // Clears a leftover loading flag before a new loader replaces the one held.
                if (InterstitialAdHolder.isLoading) {
                    InterstitialAdHolder.isLoading = false
                }
                val loader = InterstitialAdLoader(activity)
                // AdLoadListener kind 19 handles the load result, which this method does not wait
                // for.
                loader.setAdLoadListener(AdLoadListener(19))
                InterstitialAdHolder.loader = loader
                val configuration = AdRequestConfiguration.Builder(adUnitId).build()
                InterstitialAdHolder.loader?.loadAd(configuration)
            } else {
                InterstitialHelper.show(activity, AdConfig.interstitialAdUnit)
            }

            // Connecting is requested right after the ad request starts, without waiting for the
            // ad to load or close.
            getViewModel().connectSelectedServer()
            // Navigation back to the home screen (R.id.connectFragment) happens immediately after starting
            // the connection, independent of the ad result; nothing happens once home is shown.
            if (findNavController().currentDestination?.id != R.id.connectFragment) findNavController().popBackStack(R.id.connectFragment, false)

        }else{
            DialogUtils.showNoInternetDialog(activity, ServerListActions(this, 3))
        }

    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Start collecting server states the first time the page becomes visible
        if (menuVisible && !adShown) {
            // Launched in the fragment's lifecycleScope, so the collector stays until the fragment
            // is destroyed rather than when its view goes.
            lifecycleScope.launch {
                LifecycleServerCollector(this@ServerListFragment).run()
            }
            adShown = true
        }
    }

    /**
     * Does nothing without an activity. When offline, the dialog's action is ActionTask 21
     * carrying the same model.
     */
    fun submitFeedback(feedbackModel: FeedbackModel){
        getActivity()?.let { activity ->
            if(ViewUtils.isNetworkAvailable(activity)){
                feedbackViewModel.value.submitFeedback(feedbackModel)
                // The snackbar is launched right after calling submitFeedback, without waiting on
                // any result from it.
                activity.lifecycleScope.launch {
                    ErrorSnackbarCoroutine(this@ServerListFragment, activity).run()
                }
            }else{
                DialogUtils.showNoInternetDialog(activity, ActionTask(21, this, feedbackModel))
            }

        }
    }
}
