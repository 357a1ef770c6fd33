/*
 * Hosts a tabbed pager of server lists on top of the connect view model it shares with the
 * activity, wires the header buttons, search field and cancel control to helper listeners, and
 * logs a screen-view event. onBindingInflated builds the pager adapter, and onViewReady attaches
 * the listeners. Both read binding with !!, so they must only run while the view exists. Deferred
 * work is posted to the view or the decor view, so it runs on a later pass of the main loop.
 * Feedback is submitted only when a network is available. Otherwise a no-internet dialog is shown,
 * and it is given a task holding the same feedback.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.server_selection_fragment

import adapters.ServersPagerAdapter
import analytics.AnalyticsHolder
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.crash.CleanupRunnable
import extensions.ViewExtensions as ClickExtensions
import androidx.core.content.ContextCompat
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import app.billing.ActionTask
import databinding.ServersFragmentBinding
import kotlinx.coroutines.launch
import app.feedback.FeedbackViewModel
import app.connect.ConnectScreenEvent
import app.connect.ConnectViewModel as ServersViewModel
import app.ui.BaseFragment
import app.serverlist.AllServerBindingFactory
import app.serverlist.ServersClickListener
import app.serverlist.ServersRunnable
import app.serverlist.ServersTouchListener
import dialogs.DialogUtils
import app.ui.textwatch.TextChangeListener as TextChangeWatcher

@Suppress("DEPRECATION")
class ServersFragment : BaseFragment<ServersFragmentBinding, ConnectScreenEvent, ServersViewModel>() {
    /**
     * activityViewModels shares one connect view model with the activity and its other fragments,
     * so its state outlives this screen. getViewModel hands it to the base class.
     */
    private val serversViewModel: ServersViewModel by activityViewModels()

    /**
     * Scoped to this screen, made by the activity's view model factory on first access.
     */
    val feedbackViewModel: Lazy<FeedbackViewModel> = viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    /**
     * Nullable because it only exists after onBindingInflated; code outside the view lifecycle must
     * handle null.
     */
    @JvmField
    var adapter: ServersPagerAdapter? = null

    override fun createBindingInflater() = AllServerBindingFactory


    override fun getViewModel(): ServersViewModel = serversViewModel

    override fun onBindingInflated() {
        val binding = binding!!
        // Using childFragmentManager ties the pager's page fragments to this fragment's lifetime
        // rather than to the activity.
        adapter = ServersPagerAdapter(binding.rootLayout.context, childFragmentManager)
        binding.viewPager.adapter = adapter
        // Tabs are built from the adapter assigned just above.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // ✅ Keep only limited fragments in memory
        binding.viewPager.offscreenPageLimit = 2
    }

    override fun onInit() {
        // Analytics failures are swallowed so that a logging problem cannot stop the screen from
        // initialising.
        try {
            val bundle = Bundle()
            bundle.putString("servers_screen", "servers_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("servers_screen", bundle)
        } catch (_: Exception) {
        }
    }

    override fun onViewReady() {
        val binding = binding!!
        // The integer selects which action the shared listener runs: 0 for the back button and 1
        // for the location button.
        ClickExtensions.onBackClick(binding.backButton, ServersClickListener(this, 0))

        ClickExtensions.onClick(binding.location, ServersClickListener(this, 1))

        // The two ServersTouchListener calls pass the binding and the fragment in opposite orders,
        // so each call goes through a different constructor.
        ClickExtensions.onClick(binding.search, ServersTouchListener(binding, this))

        ClickExtensions.onClick(binding.cancel, ServersTouchListener(this, binding))

        binding.edtSearch.addTextChangedListener(TextChangeWatcher(binding, 3))

    }

    fun setAdsVisible(status: Boolean) {
        if (status) {
            // view?.post skips the work when there is no view, so a call made before onViewCreated
            // or after onDestroyView shows nothing.
            view?.post(ServersRunnable(this, 1))
        } else {
            // binding!! throws once the view is destroyed, and the catch swallows that along with
            // any other failure while hiding the banners.
            try {
                ViewUtils.hide(binding!!.adaptiveBannerLayout)
                ViewUtils.hide(binding!!.yandexBanner)
            } catch (_: Exception) {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posting lets the base onViewCreated finish before the task runs.
        view.post(ServersRunnable(this, 2))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The colour set here is replaced with toolbar_color in onPause.
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.black_to_white)
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.decorView?.post(ServersRunnable(this, 0))
    }

    override fun onPause() {
        super.onPause()
        activity?.let { activity ->
            activity.window?.statusBarColor = ContextCompat.getColor(activity, R.color.toolbar_color)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cleanup is queued on the main looper, so it runs after onDestroyView has returned,
        // not inside it.
        Handler(Looper.getMainLooper()).post(CleanupRunnable(10))

    }

    fun submitFeedback(feedback: FeedbackModel) {
        // When the fragment is detached, nothing happens: neither a submission nor a dialog.
        activity?.let { safeActivity ->
            if (ViewUtils.isNetworkAvailable(safeActivity)) {
                feedbackViewModel.value.submitFeedback(feedback)
                // binding?.let skips the snackbar if the view is destroyed before the coroutine
                // runs.
                safeActivity.lifecycleScope.launch { binding?.let { DialogUtils.showSnackbar(it.root, safeActivity.getString(R.string.servers_location_requested)) } }
            } else {
                // Nothing is submitted on this path. The dialog only receives a task built from
                // this fragment and the feedback.
                DialogUtils.showNoInternetDialog(safeActivity, ActionTask(20, this, feedback))
            }
        }
    }
}
