/*
 * Drives an OTP verification screen: it reads the email from its arguments, starts a resend
 * countdown when the view is created, and redraws the screen in renderState from each
 * SignUpUiState it receives. A loading state shows the spinner, while success and error states
 * branch on the ordinal of the state's step. A success at ordinal 2 clears the code and restarts
 * the countdown, and a success at ordinal 3 moves to the new-password screen with the returned
 * token. The countdown lives in OtpTimerViewModel, so it is cancelled in onDestroyView and
 * replaced in onViewCreated.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.reset_password

import androidx.fragment.app.viewModels
import app.billing.RatingChangeListener
import app.ui.textwatch.TextChangeListener
import androidx.core.content.ContextCompat
import app.binding.FragmentVerifyOtpBinding
import app.ui.ViewModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import d5.LoadingState
import d5.OtpTimerViewModel
import d5.SignUpUiState
import d5.SignUpViewModel
import d5.SuccessState
import d5.ErrorState
import navigation.NavigationUtils
import f5.CityServerAdapter
import f5.VerifyOtpClickLambda
import f5.VerifyOtpCollectLambda
import f5.VerifyOtpScreenSpec
import extensions.ViewExtensions
import L5.OtpCountDownTimer
import analytics.AnalyticsHolder
import app.config.AdConfig
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.ui.ScreenConfig

class VerifyOtpFragment : CityServerAdapter<FragmentVerifyOtpBinding, SignUpUiState, SignUpViewModel>() {
    /**
     * Lazy delegate scoped to this fragment; getViewModel unwraps it with value, so the view model
     * is created on first access.
     */
    val otpViewModel = viewModels<SignUpViewModel>()

    /**
     * Fragment-scoped, so it outlives each view; this is why its timer must be cancelled in
     * onDestroyView.
     */
    val timerViewModel = viewModels<OtpTimerViewModel>()

    /**
     * Stays empty when the arguments carry no "email" string.
     */
    var email: String = ""

    override fun getScreenSpec(): ScreenConfig = VerifyOtpScreenSpec
    override fun getViewModel(): ViewModel = otpViewModel.value

    fun getTimerViewModel(): OtpTimerViewModel = timerViewModel.value

    override fun styleViews() {
        ViewExtensions.applyTextColors(
            binding.txtResendOtp,
            ContextCompat.getColor(requireContext(), R.color.text_color),
            ContextCompat.getColor(requireContext(), R.color.sub_title),
        )
    }

    /**
     * Any state other than Loading, Success or Error leaves the screen unchanged, and a loading
     * state leaves every other view as it was.
     */
    override fun renderState(uiState: SignUpUiState) {
        val state = uiState
        if (state is LoadingState) {
            ViewUtils.show(binding.loading)
            return
        }
        if (state is SuccessState) {
            ViewUtils.hide(binding.loading)
            val ordinal = state.step.ordinal
            // The verify button is re-enabled at full alpha, the timer replaces the resend text,
            // and the line colour is reset, which undoes any red error marking left by an earlier
            // failure.
            if (ordinal == 2) {
                binding.btnVerifyOTP.setAlpha(1.0f)
                val btnVerifyOtp = binding.btnVerifyOTP
                btnVerifyOtp.setEnabled(true)
                ViewUtils.show(binding.txtTimer)
                ViewUtils.invisible(binding.txtResendOtp)
                ViewUtils.hide(binding.txtIncorrectOtp)
                binding.otpView.setLineColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.primary_color
                    )
                )
                val pinView = binding.otpView
                // Clearing the text and moving the cursor to 0 means the next code is typed from
                // the start.
                pinView.setText("")
                pinView.setSelection(0)
                // Restart the resend countdown
                val otpTimer = getTimerViewModel()
                // Cancelling first keeps the old timer from ticking alongside the new one, and
                // resendAvailable is reset before the new timer starts.
                otpTimer.countDownTimer?.cancel()
                otpTimer.resendAvailable.value = false
                otpTimer.countDownTimer = OtpCountDownTimer(otpTimer).start()
                return
            } else if (ordinal == 3) {
                // The timer is stopped before leaving, so it does not keep running behind the next
                // screen.
                getTimerViewModel().cancelTimer()
                // When the fragment is detached, navigation is skipped and the token is dropped.
                if (getActivity() != null) {
                    val bundle = Bundle()
                    bundle.putString("token", state.token)
                    NavigationUtils.navigateWithArgs(this, R.id.newResetPassword, bundle)
                    return
                }
                return
            } else {
                return
            }
        }
        if (state is ErrorState) {
            ViewUtils.hide(binding.loading)
            val ordinal = state.step.ordinal
            val message = state.message
            // Errors at ordinals 2 and 3 are handled the same way, with a red line, the
            // incorrect-OTP label and a toast, and errors at other ordinals are ignored. The marks
            // are applied even when no activity is available for the toast.
            if (ordinal == 2) {
                binding.otpView.setLineColor(ContextCompat.getColor(requireContext(), R.color.red))
                val incorrect = binding.txtIncorrectOtp
                ViewUtils.show(incorrect)
                val activity = getActivity()
                if (activity == null) {
                    return
                }
                ViewUtils.showToast(activity, message)
                return
            } else if (ordinal == 3) {
                binding.otpView.setLineColor(ContextCompat.getColor(requireContext(), R.color.red))
                val incorrect = binding.txtIncorrectOtp
                ViewUtils.show(incorrect)
                val activity = getActivity()
                if (activity == null) {
                    return
                }
                ViewUtils.showToast(activity, message)
                return
            } else {
                return
            }
        }

    }

    override fun bindListeners() {
    ViewExtensions.setClickListener(binding.backButton, VerifyOtpClickLambda(this, 0))
    ViewExtensions.setClickListener(binding.btnVerifyOTP, VerifyOtpClickLambda(this, 1))
    ViewExtensions.setClickListener(binding.txtResendOtp, VerifyOtpClickLambda(this, 2))
    val listener = RatingChangeListener(11, this.binding, this)
    binding.otpView.addTextChangedListener(TextChangeListener(listener, 0))
}

override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    var str: String = ""
    val arguments = getArguments()
    if (arguments != null) {
        val string = arguments.getString("email")
        if (string != null) {
            str = string
        }
    }

    this.email = str
}

override fun onDestroy() {
    super.onDestroy()
    // The flag is set in onViewCreated but cleared only here, so it stays true while the fragment
    // is kept without a view.
    AdConfig.isOtpScreenOpen = false
}

override fun onDestroyView() {
    super.onDestroyView()
    // Stops the countdown with the view, because the view model holding it survives.
    getTimerViewModel().cancelTimer()
}

override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)
    // Any exception from logging is swallowed, so setting up the screen continues.
    try {
        val bundle = Bundle()
        bundle.putString("verify_otp_screen", "verify_otp_screen")
        AnalyticsHolder.myFirebaseAnalytics.logEvent("verify_otp_screen", bundle)
    } catch (e: Exception) {
    }

    AdConfig.isOtpScreenOpen = true
    // Collection runs on the view's lifecycleScope, so it stops when the view is destroyed and
    // starts again with the next view.
    viewLifecycleOwner.lifecycleScope.launch(block = VerifyOtpCollectLambda(this, null))
    // Start the resend countdown
    val otpTimer = getTimerViewModel()
    // Same restart steps as the success path at ordinal 2, so every new view begins with a fresh
    // countdown and resend turned off.
    otpTimer.countDownTimer?.cancel()
    otpTimer.resendAvailable.value = false
    otpTimer.countDownTimer = OtpCountDownTimer(otpTimer).start()
}
}
