package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.server_selection_fragment

import app.account.ui.ViewModelAccessor
import adapters.ServersPagerAdapter
import analytics.AnalyticsHolder
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.ViewModel as BaseViewModel
import bindings.BindingFactory
import app.crash.CleanupRunnable
import extensions.ViewExtensions as ClickExtensions
import androidx.core.content.ContextCompat as ColorResolver
import com.bumptech.glide.c_2
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import app.billing.ActionTask
import coroutines.CoroutineLauncher
import databinding.ServersFragmentBinding
import extensions.FragmentExtensions
import app.feedback.FeedbackViewModel
import lazies.LazyFactory
import lazyutil.LazyMode
import owners.OwnerFactoryLambda
import producers.LazyOwnerProducer
import app.connect.ConnectScreenEvent
import servers.ServersViewModel
import serverselection.BaseFragment
import serverselection.FragmentProvider
import serverselection.ScreenConfigProvider
import serverselection.ServersClickListener
import serverselection.ServersRunnable
import serverselection.ServersTouchListener
import serverselection.SubmitFeedbackBlock
import touch.ViewTouchListener
import watchers.TextChangeWatcher

@Suppress("DEPRECATION")
class ServersFragment : BaseFragment<ServersFragmentBinding, ConnectScreenEvent, ServersViewModel>() {
    /**
     * Created lazily on first access and scoped through the three FragmentProvider arguments;
     * getViewModel hands this instance to the base class.
     */
    private val serversViewModel: ServersViewModel by FragmentExtensions.createViewModelLazy(
        this,
        ServersViewModel::class,
        FragmentProvider(this, 0),
        FragmentProvider(this, 1),
        FragmentProvider(this, 2)
    )

    /**
     * The owner lazy is built once inside run, so both accessors and the factory lambda share the
     * same owner instance.
     */
    private val feedbackViewModel: FeedbackViewModel by run {
        // LazyMode.NONE has no locking, so first access must happen on one thread, normally the
        // main thread.
        val ownerLazy = LazyFactory.create(LazyMode.NONE, LazyOwnerProducer(FragmentProvider(this, 3), 10))
        FragmentExtensions.createViewModelLazy(
            this,
            FeedbackViewModel::class,
            ViewModelAccessor(ownerLazy, 22),
            ViewModelAccessor(ownerLazy, 23),
            OwnerFactoryLambda(26, this, ownerLazy)
        )
    }

    /**
     * Nullable because it only exists after setupViews; code outside the view lifecycle must
     * handle null.
     */
    @JvmField
    var adapter: ServersPagerAdapter? = null

    override fun getLayoutBinding(): BindingFactory = ScreenConfigProvider.INSTANCE


    override fun getViewModel(): BaseViewModel = serversViewModel

    override fun setupViews() {
        adapter = ServersPagerAdapter(binding.rootLayout.context, childFragmentManager)
        binding.viewPager.adapter = adapter
        // Binding the tabs after the adapter is set lets the tab titles come from the pager's
        // pages.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // ✅ Keep only limited fragments in memory
        binding.viewPager.offscreenPageLimit = 2
    }

    /**
     * Analytics failures are swallowed so that logging can never break opening the screen.
     */
    override fun logScreenEvent() {
        try {
            val bundle = Bundle()
            bundle.putString("servers_screen", "servers_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("servers_screen", bundle)
        } catch (_: Exception) {
        }
    }

    override fun setupClickListeners() {
        ClickExtensions.onBackClick(binding.backButton, ServersClickListener(this, 0))

        ClickExtensions.onClick(binding.location, ServersClickListener(this, 1))

        ClickExtensions.onClick(binding.search, ServersTouchListener(binding, this))

        ClickExtensions.onClick(binding.cancel, ServersTouchListener(this, binding))

        binding.edtSearch.addTextChangedListener(TextChangeWatcher(binding, 3))
        binding.edtSearch.setOnTouchListener(ViewTouchListener(binding, 3))

    }

    /**
     * Showing is deferred to the view's message queue, but hiding runs at once; exceptions while
     * hiding are ignored.
     */
    fun setAdsVisible(status: Boolean) {
        if (status) {
            // view is null before onCreateView and after onDestroyView, so in those states nothing
            // is posted.
            view?.post(ServersRunnable(this, 1))
        } else {
            try {
                c_2.h(binding.adaptiveBannerLayout)
                c_2.h(binding.yandexBanner)
            } catch (_: Exception) {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posted so the runnable runs after the first layout pass of the new view.
        view.post(ServersRunnable(this, 2))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Status bar colour is set on attach and restored in onPause; both places must stay in
        // step.
        activity?.window?.statusBarColor = ColorResolver.getColor(requireContext(), R.color.black_to_white)
    }

    override fun onResume() {
        super.onResume()
        // Posting to the decor view delays the work until the window is attached and laid out.
        activity?.window?.decorView?.post(ServersRunnable(this, 0))
    }

    override fun onPause() {
        super.onPause()
        activity?.let { activity ->
            activity.window?.statusBarColor = ColorResolver.getColor(activity, R.color.toolbar_color)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleanup is posted to the main looper, so it runs after onDestroyView has returned.
        Handler(Looper.getMainLooper()).post(CleanupRunnable(10))

    }

    /**
     * Nothing happens if the fragment is detached. Without connectivity the submission is handed
     * to ActionTask to retry later, and the view model is not called.
     */
    fun submitFeedback(feedback: FeedbackModel) {
        activity?.let { safeActivity ->
            if (c_2.O(safeActivity)) {
                feedbackViewModel.submitFeedback(feedback)
                // Launched in the activity's lifecycle scope, so the block is cancelled when the
                // activity is destroyed, not just the view.
                CoroutineLauncher.launchTask(safeActivity.lifecycleScope, null, SubmitFeedbackBlock(this, null), 3)
            } else {
                FragmentExtensions.hasNoInternet(safeActivity, ActionTask(20, this, feedback))
            }
        }
    }
}
