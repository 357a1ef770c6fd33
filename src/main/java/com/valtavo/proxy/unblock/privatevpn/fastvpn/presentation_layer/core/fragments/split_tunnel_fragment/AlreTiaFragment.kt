/*
 * Shows a searchable list of apps with a master switch, using view models scoped to the host
 * activity. onViewCreated starts loadApps, and each AlreTiaUiState passed to render pushes
 * appsList into the adapter. The switch listener forwards its state to
 * ConnectViewModel.includeAllAppsBySmartSwipeVPN and, for user touches only, to applyAppHidden.
 * Attach, pause and resume adjust the window's bar colors. Ads are posted only for non-premium
 * users, and updateAdVisibility hides the banner containers.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment

import androidx.core.content.ContextCompat

import app.binding.FragmentSplitBinding

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton

import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

import app.connect.ConnectViewModel
import app.ads.InterstitialAdManager
import app.crash.CleanupRunnable
import extensions.click
import prefs.AppPreferences
import analytics.AnalyticsHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import alretia.BaseBindingFragment
import alretia.ClickListenerLambda
import alretia.AlreTiaAdsCallback
import alretia.AlreTiaAdsRunnable
import alretia.FragmentSplitBindingInflater
import alretia.AlreTiaUiState
import alretia.AlreTiaViewModel
import alretia.applyAppHidden

import adapters.AppsAdapter

class AlreTiaFragment :
  BaseBindingFragment<FragmentSplitBinding, AlreTiaUiState, AlreTiaViewModel>() {

  var adapter: AppsAdapter? = null
  lateinit var switchAllListener: CompoundButton.OnCheckedChangeListener

  /**
   * Scoped to the host activity, so this state outlives the fragment's view and is shared with
   * other fragments of the same activity.
   */
  private val viewModel: AlreTiaViewModel by activityViewModels()

  /**
   * The Lazy delegate itself is kept as a field, and connectViewModel reads through it, so both
   * refer to the same activity-scoped instance.
   */
  internal val connectLazy = activityViewModels<ConnectViewModel>()
  private val connectViewModel: ConnectViewModel by connectLazy

  override fun screenConfig() = FragmentSplitBindingInflater

  override fun createViewModel() = viewModel

  override fun setupAdapter() {
    // The adapter is stored in a field so that render and the search listener can reach it;
    // binding must already be inflated here.
    adapter = AppsAdapter(ClickListenerLambda(this, 0))
    binding!!.rvApps.adapter = adapter
  }

  override fun setupInterstitial() {
    InterstitialAdManager.showInterstitial(requireActivity(), AlreTiaAdsCallback(this, 1))
  }

  override fun logScreenView() {
    // Any analytics exception is swallowed, so logging can never stop the screen from opening.
    try {
      val bundle = Bundle()
      bundle.putString("split_tunnel_screen", "split_tunnel_screen")
      AnalyticsHolder.myFirebaseAnalytics.logEvent("split_tunnel_screen", bundle)
    } catch (e: Exception) {
      // Firebase not initialized -> ignore
    }
  }


  override fun render(uiState: AlreTiaUiState) {
    // The loading indicator is hidden on every render, even when appsList is empty.
    ViewUtils.hide(binding!!.loading)

    // If render runs before setupAdapter, adapter is still null and this update is dropped.
    adapter?.update(uiState.appsList)

    lifecycleScope.launch(Dispatchers.Default) {
      connectViewModel.vpnStatus.collectLatest {
      }
    }
  }

  override fun setupListeners() {
    with(binding!!) {
      imgBack.click { navigateBack() }

      // isPressed separates touches from programmatic changes. A user turning the switch on gives
      // allowAll true and bypassAll false, and turning it off gives the reverse. The reset
      // button's isChecked = false gives false for both flags and skips applyAppHidden.
      switchAllListener = CompoundButton.OnCheckedChangeListener { switch, checked ->
        val allowAll = switch.isPressed && checked
        val bypassAll = switch.isPressed && !checked
        connectViewModel.includeAllAppsBySmartSwipeVPN(allowAll, bypassAll)
        if (switch.isPressed) lifecycleScope.launch(Dispatchers.Default) { applyAppHidden(checked) }
      }

      switchAll.setOnCheckedChangeListener(switchAllListener)

      btnReset.setOnClickListener {
        switchAll.isChecked = false
      }

      // A null query returns early and leaves the current filter in place.
      edtSearch.addTextChangedListener { query ->
        adapter?.filter(query?.toString() ?: return@addTextChangedListener)
      }
    }
  }

  fun refreshAds() = updateAdVisibility()

  fun updateAdVisibility() {
    // Both checks make a call after the view is gone do nothing, instead of failing on binding!!.
    if (isAdded && _binding != null) {
      with(binding!!) {
        ViewUtils.hide(adFrame)
        ViewUtils.hide(yandexBanner)
        ViewUtils.hide(adaptiveBannerLayout)
      }
    }
  }


  override fun onAttach(context: Context) {
    super.onAttach(context)
    activity?.apply {
      val window: Window = this.window
      val background = ContextCompat.getDrawable(this, R.drawable.gradient_background_2)
      // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the statusBarColor and
      // navigationBarColor values below to take effect.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
      window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
      window.setBackgroundDrawable(background)
    }
  }


  override fun onDestroyView() {
    super.onDestroyView()

    // The cleanup is posted to the main looper, so it runs after onDestroyView has returned.
    Handler(Looper.getMainLooper()).post(
      CleanupRunnable(13)
    )
  }

  override fun onPause() {
    super.onPause()
    // Pause and resume form a pair: leaving the screen restores first_color, and returning to it
    // sets black again.
    requireActivity().window.statusBarColor =
      ContextCompat.getColor(requireContext(), R.color.first_color)
  }

  override fun onResume() {
    super.onResume()
    requireActivity().window.statusBarColor =
      ContextCompat.getColor(requireContext(), R.color.black)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val vm = viewModel
    // The view model's scope outlives this view, so loading continues even if the view is
    // destroyed first.
    vm.viewModelScope.launch {
      vm.loadApps()
    }

    // Banner ads are shown only to non-premium users
    if (!AppPreferences.preferences?.getBoolean("premium_user", false)!!) {
      // view.post defers the ad work until after the current pass of the main message queue.
      view.post(AlreTiaAdsRunnable(this, 1))
    }
  }
}
