package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.reset_password

import analytics.AnalyticsHolder
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.binding.ResetPasswordFragmentBinding
import app.password.ui.BaseFormFragment
import app.password.ui.PasswordWatcher
import app.password.ui.ResetPasswordBindingInflater
import app.ui.ScreenConfig
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.showToast
import extensions.throttleClick
import androidx.navigation.fragment.findNavController
import signup.SignUpUiState
import signup.SignUpViewModel

/**
 * A Fragment responsible for handling the "Reset Password" screen.
 * Extends [BaseFormFragment] and is parameterized with the necessary types for
 * view binding, UI state, and view model interactions.
 */
class ResetPasswordFragment :
    BaseFormFragment<ResetPasswordFragmentBinding, SignUpUiState, SignUpViewModel>() {

    /**
     * ViewModel instance to manage UI-related data for the sign-up and reset password flow.
     */
    private val viewModel by viewModels<SignUpViewModel>()

    // Token passed via navigation arguments, used for resetting password.
    private var resetToken: String = ""

    /**
     * Provides the ScreenConfig that initializes and returns the view binding for this fragment.
     */
    override fun provideScreenConfig(): ScreenConfig = ResetPasswordBindingInflater

    /**
     * Provides the fragment-specific SignUpViewModel instance.
     */
    override fun provideViewModel(): SignUpViewModel = viewModel

    /**
     * Sets click listeners for UI components like back button, reset button,
     * and input field text watchers.
     */
    override fun setClickListeners() {
        with(binding) {
            // When the back button is clicked, navigate back to the previous screen
            backButton.throttleClick {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            // When the done button is clicked, attempt to reset the password
            btnResetPassword.throttleClick {

                // Only the first password field is sent; the confirmation field only takes part in
                // validation.
                if (validateFormForResetPassword(binding)) {
                    // If form validation passes, initiate the reset password action
                    viewModel.startReSetPasswordByToken(
                        resetToken, binding.edtPassword.text.toString(), true
                    )
                }
            }
            // Set watchers to dynamically validate the new password and confirmation fields
            edtPassword.addTextChangedListener(PasswordWatcher(binding, 0))
            // The second argument tells the shared watcher which field it is watching: 0 for the
            // new password, 1 for the confirmation.
            edtPassword1.addTextChangedListener(PasswordWatcher(binding, 1))
        }
    }

    /**
     * Observes and renders the UI based on the current UI state (loading, error, step).
     *
     * @param uiState Current UI state of the reset password flow.
     */
    override fun render(uiState: SignUpUiState) {
        // Every state except loading hides the indicator before acting on the result.
        when (uiState) {
            is SignUpUiState.LoadingState -> {
                // Show a loading indicator while the New password is updating
                binding.loading.show()
            }

            is SignUpUiState.StepState -> {
                // Hide the loading indicator after the password is updated
                binding.loading.hide()

                // Show a success message that the password was updated
                activity?.showToast(
                    getString(R.string.str_new_password_updated)
                )
                // Leave the reset flow: back to the sign-in screen it started from
                findNavController().popBackStack(R.id.signInFragment, false)

            }

            is SignUpUiState.ErrorState -> {
                // Hide the loading indicator if an error occurs
                binding.loading.hide()
                val message = uiState.message
                activity?.showToast(message)
                // Set error indicators dynamically based on the type of error received
                context?.let {
                    // Errors are routed by comparing the text with localized strings; any other
                    // message only produces the toast.
                    when (message) {
                        // Both the empty and the too-short password messages mark the main
                        // password field.
                        it.getString(R.string.error_password_required),
                        it.getString(R.string.error_password_contain_atleast_eight_character) -> {
                            // Set appropriate error style if error refers to password
                            binding.layoutPassword.background = ContextCompat.getDrawable(it, R.drawable.active_background)
                            binding.layoutPassword.error = message
                        }

                        // The confirmation message marks only the confirmation layout, leaving the
                        // main password field unchanged.
                        it.getString(R.string.error_password_contain_atleast_eight_confirm_character) -> {
                            binding.layoutConfirmPassword.background = ContextCompat.getDrawable(it, R.drawable.active_background)
                            binding.layoutConfirmPassword.error = message
                        }
                    }
                }
            }
        }
    }

    /**
     * Retrieves the reset token from navigation arguments when the fragment is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "token" argument leaves an empty string, which is still sent with the new
        // password when the form passes.
        resetToken = arguments?.getString("token") ?: ""
    }

    /**
     * Called when the fragment's view has been created.
     * Logs a screen view event to Firebase Analytics.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only logs the screen view; the reset request waits for the button tap.
        super.onViewCreated(view, savedInstanceState)

        // Log Reset_PasswordFragment screen view
        try {

            // Logging failures are swallowed so analytics cannot block the screen.
            val bundle = Bundle()
            bundle.putString("reset_password_screen", "reset_password_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("reset_password_screen", bundle)

        } catch (e: Exception) {

        }
    }

}
