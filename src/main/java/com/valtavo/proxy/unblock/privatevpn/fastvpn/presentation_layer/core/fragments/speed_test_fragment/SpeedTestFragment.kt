/*
 * Runs a network speed test screen: taps are sent to speedTestViewModel, and each state it emits
 * is drawn by renderState onto the speedometer and text views. On showing, onScreenShown clears
 * the readings and asks for the location, which later comes back as a LocationResponse with the
 * IP. A tap on txtStatus starts a test when the network is up, and the SpeedTestFinished state
 * ends it. The isRunning flag, shared by these paths, stops a second test from starting while one
 * is in progress. The fragment also sets the status bar colour on pause and resume, frees the
 * connection banner when its view is destroyed, and starts a delayed update for non-premium users.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment

import ads.AdHelper
import app.ads.InterstitialAdManager
import analytics.AnalyticsHolder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.ViewModel as BaseViewModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import app.binding.SettingsAdHolder
import dialogs.DialogUtils
import extensions.ViewExtensions
import kotlinx.coroutines.launch
import prefs.AppPreferences
import speedtest.BaseFragment
import app.speedtest2.BindingInflater
import speedtest.DownloadStarted
import app.speedtest2.LocationRepository
import app.speedtest2.LocationResponse
import speedtest.SpeedTestFinished
import speedtest.SpeedTestIdle
import app.speedtest2.SpeedTestResult
import app.speedtest2.Ping
import app.speedtest2.DownloadRate
import app.speedtest2.UploadRate
import app.speedtest2.delayedFragmentUpdate
import speedtest.UploadStarted
import ui.ScreenConfig

class SpeedTestFragment : BaseFragment<SettingsAdHolder, SpeedTestResult, LocationRepository>() {
    
    /**
     * Set by startSpeedTest and cleared by both SpeedTestFinished and resetSpeedReadings; it only
     * blocks a repeat start, not the view model's work.
     */
    private var isRunning = false
    
    /**
     * Scoped to this fragment by viewModels(), and handed to the base class through getViewModel.
     */
    private val speedTestViewModel: LocationRepository by viewModels()
    override fun getViewModel(): BaseViewModel = speedTestViewModel
    override fun getScreenConfig(): ScreenConfig = BindingInflater
    
    override fun logScreenView() {
        // An exception from the analytics call is caught and ignored, so logging cannot stop the
        // screen from showing.
        try {
            val bundle = Bundle()
            bundle.putString("speed_test_screen", "speed_test_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("speed_test_screen", bundle)
        } catch (e: Exception) {
        }
    }

    /**
     * One branch per state type: text states only replace their own label, while the phase states
     * recolour the gauge and switch its mode.
     */
    override fun renderState(uiState: SpeedTestResult) {
        when (uiState) {
            is Ping -> {
                binding!!.txtPing.text = uiState.pingRate
            }

            is DownloadRate -> {
                binding!!.txtDownload.text = uiState.downloadRate
                try {
                    // The gauge shows the current phase's rate: download Mbs here, upload Mbs in
                    // the next branch. A failure in setRate still leaves the label text updated.
                    binding!!.speedoMeter.setRate(uiState.downloadMbs)
                } catch (e: Exception) {
                }
            }

            is UploadRate -> {
                binding!!.txtUpload.text = uiState.uploadRate
                try {
                    binding!!.speedoMeter.setRate(uiState.uploadMbs)
                } catch (e: Exception) {
                }
            }

            is SpeedTestIdle -> { }
            
            is SpeedTestFinished -> {
                // Clearing the flag lets the next tap on txtStatus start a new test.
                isRunning = false
                binding!!.apply {
                    ViewUtils.hide(progressBar)
                    speedoMeter.setProgressedTextColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.green
                        )
                    )
                    // The needle returns to 0 while the green colour marks the finished result.
                    speedoMeter.setRate(
                        0F
                    )
                    ViewUtils.runWhenAttached(
                        this@SpeedTestFragment
                    ) {
                        // Re-shows the start control that startSpeedTest hid, once the fragment is
                        // attached.
                        txtStatus.visibility = View.VISIBLE
                    }
                }
            }

            is DownloadStarted -> {
                binding!!.speedoMeter.apply {
                    setProgressedTextColor(
                        ContextCompat.getColor(
                            binding!!.speedoMeter.context,
                            R.color.mainColor
                        )
                    )
                    // true marks the download phase and UploadStarted passes false. invalidate
                    // asks the view to redraw so the new colour shows without waiting for the next
                    // rate.
                    setDownload(
                        true
                    )
                    invalidate()
                }
            }

            is UploadStarted -> {
                binding!!.apply {
                    // context is read with ?. so a detached fragment sets the label to null
                    // instead of throwing.
                    txtSpeedLabel.text = context?.getString(
                        R.string.u_l
                    )
                    speedoMeter.apply {
                        setProgressedTextColor(
                            ContextCompat.getColor(
                                binding!!.speedoMeter.context,
                                R.color.mainColor
                            )
                        )
                        setDownload(
                            false
                        )
                        invalidate()
                    }
                }
            }
            
            is LocationResponse -> {
                binding!!.txtIp.text = uiState.ip
            }
        }
    }
    
    override fun onBackPressed() {
        if (isAdded && binding != null) {
            // Leaving the screen waits for the interstitial callback. The checks are repeated
            // inside it because the view may be gone by the time it runs.
            InterstitialAdManager.showInterstitial(
                requireActivity()
            ) {
                if (isAdded && binding != null) {
                    super.onBackPressed()
                }
            }
        }
    }
    
    override fun onScreenShown() {
        resetSpeedReadings()
    }
    
    override fun setupClickListeners() {
        binding!!.apply {
            ViewExtensions.onClick(txtStatus) { startSpeedTest() }
            ViewExtensions.onClick(backButton) { onBackPressed() }
        }
    }
    
    fun resetSpeedReadings() {
        isRunning = false
        binding!!.apply {
            txtPing.text = "-- ms"
            txtDownload.text = "-- Mbps"
            txtUpload.text = "--Mbps"
            txtIp.text = "--"
        }
        // The IP is fetched again on every reset, so each test also refreshes txtIp.
        speedTestViewModel.loadLocation()
    }
    
    fun startSpeedTest() {
        val currentActivity = activity
        if (currentActivity != null && ViewUtils.isNetworkAvailable(currentActivity)) {
            // Order matters: resetSpeedReadings sets isRunning to false, so isRunning is set to
            // true only after the reset.
            if (!isRunning) {
                speedTestViewModel.startSpeedTest()
                resetSpeedReadings()
                isRunning = true
                binding!!.apply {
                    ViewUtils.show(progressBar)
                    ViewUtils.runWhenAttached(this@SpeedTestFragment) {
                        txtStatus.visibility = View.INVISIBLE
                    }
                }
            }
        } else {
            activity?.let {
                // The dialog's retry calls startSpeedTest again, which repeats the network check.
                DialogUtils.showNoInternetDialog(it) { startSpeedTest() }
            }
        }
    }

    override fun onDestroyView() {
        // Posted to the main looper, so the banner cleanup runs after super.onDestroyView has
        // returned.
        Handler(Looper.getMainLooper()).post {
            // A premium user never had a banner, so there may be none to destroy.
            AppPreferences.connectionBannerAd?.let { AdHelper.destroyBanner(
                it
            ) }
            AppPreferences.connectionBannerAd = null
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // While paused the status bar takes selected_border_color, and onResume sets it back to
        // colorPrimary.
        requireActivity().window.statusBarColor =
            ContextCompat
                .getColor(
                    requireContext(),
                    R.color.selected_border_color
                )
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.statusBarColor =
            ContextCompat
                .getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        // Missing key reads as false, so users are treated as non-premium unless the flag is
        // stored.
        val isPremiumUser = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
        if (!isPremiumUser) {
            // lifecycleScope follows the fragment's lifecycle, not the view's, so this job is
            // cancelled when the fragment is destroyed.
            lifecycleScope
                .launch {
                    delayedFragmentUpdate(
                        this@SpeedTestFragment)
                }
        }
    }

    companion object {
        /** An ad state change: the ad area is reset once the fragment is attached. */
        @JvmStatic
        fun onStateChanged(fragment: SpeedTestFragment) {
            ViewUtils.runWhenAttached(fragment, app.speedtest2.SpeedTestCallback(fragment, 3))
        }
    }
}
