package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.reset_password

import analytics.AnalyticsHolder
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.binding.ForgetPasswordFragmentBinding
import app.password.ui.BaseAuthFragment
import app.password.ui.ForgetPasswordBindingInflater
import app.ui.ScreenConfig
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.showToast
import extensions.throttleClick
import navigation.navigateWithBundle
import signup.SignUpUiState
import signup.SignUpViewModel
import watchers.FieldTextWatcher

/**
 * A Fragment responsible for handling the "Forget Password" screen.
 * Extends [BaseAuthFragment] and is parameterized with the necessary types for
 * view binding, UI state, and view model interactions.
 */
class ForgetPasswordFragment :
    BaseAuthFragment<ForgetPasswordFragmentBinding, SignUpUiState, SignUpViewModel>() {

    /**
     * ViewModel instance to manage UI-related data for the sign-up flow.
     */
    private val viewModel by viewModels<SignUpViewModel>()

    /**
     * Provides the ScreenConfig that initializes and returns the view binding.
     */
    override fun provideScreenConfig(): ScreenConfig = ForgetPasswordBindingInflater

    /**
     * Provides the fragment-specific SignUpViewModel instance.
     */
    override fun provideViewModel(): SignUpViewModel = viewModel

    /**
     * Renders the appropriate UI based on the current state (loading, step, or error).
     *
     * @param uiState Current UI state of the sign-up process.
     */
    override fun render(uiState: SignUpUiState) {
        when (uiState) {
            is SignUpUiState.LoadingState -> {
                // Show loading indicator while the request is in progress
                binding.loading.show()

            }

            is SignUpUiState.StepState -> {
                // Hide loading indicator once the request completes
                binding.loading.hide()
                // The email from the state is forwarded to the code verification screen under the
                // "email" key, which that screen is expected to read.
                val email = uiState.email
                // Create a bundle to pass data to the next fragment
                val bundle = Bundle().apply {
                    putString("email", email)
                }
                // Navigate to the next step with the email
                navigateWithBundle(
                    R.id.verifyOtpFragment,
                    bundle
                )

            }

            is SignUpUiState.ErrorState -> {
                // Hide loading indicator if an error occurs
                binding.loading.hide()

                // The same message is shown both as a toast and as the email field error, so the
                // error stays visible after the toast disappears.
                val message = uiState.message
                // Show error message as a toast
                activity?.showToast(message)
                // Show the error on the email field
                binding.edtEmail.error = message

            }
        }
    }

    /**
     * Sets click listeners for various UI elements such as buttons.
     */
    override fun setClickListeners() {
        with(binding) {
            // When the back button is clicked, navigate back
            backButton.throttleClick {

                // Goes through the dispatcher so any registered back callbacks still run.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            // When the send button is clicked, request a password reset code
            btnSendOTP.throttleClick {
                // The 3 selects which check the shared validator applies to this form; the request
                // is sent only when it passes.
                if (validateFormForResetPassword(binding, 3)) {
                    // If form validation passes, initiate the reset password action
                    viewModel.startReSetPassword(
                        binding.edtEmail.text.toString(), true
                    )
                }
            }
            // Validate the email field as it changes
            edtEmail.addTextChangedListener(FieldTextWatcher(this@with, 2))
        }
    }

    /**
     * Only logs the screen view; no request starts until the send button is tapped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Log ForgetPasswordFragment screen view
        try {

            // Failures while logging are swallowed so analytics cannot stop the screen from
            // opening.
            val bundle = Bundle()
            bundle.putString("forget_password_screen", "forget_password_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("forget_password_screen", bundle)

        } catch (e: Exception) {

        }
    }

}
