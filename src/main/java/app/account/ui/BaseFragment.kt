/*
 * Maps AuthScreen's hooks onto form-screen hooks. The binding comes from calling the ScreenConfig
 * as a function with attachToParent false. The state source is provideViewModel(), and each state
 * is handed to render. validateFormForResetPassword reports its own failures through render as
 * well, so a local form error reaches the screen by the same path as view-model states.
 */
package app.account.ui

import android.util.Patterns
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.ForgetPasswordFragmentBinding
import app.binding.ResetPasswordFragmentBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import signup.SignUpUiState

/**
 * Base of the account page, forgot-password and new-password screens (also named
 * app.password.ui.BaseAuthFragment / BaseFormFragment): the binding comes from
 * provideScreenConfig; once the view exists the screen prepares, binds its views and sets its
 * click listeners; each state of provideViewModel() goes to render.
 */
abstract class BaseFragment<B : ViewBinding, U, V : app.ui.ViewModel> : AuthScreen<B, U>() {

    abstract fun provideScreenConfig(): app.ui.ScreenConfig

    abstract fun provideViewModel(): V

    open fun onPrepare() {}

    open fun bindViews() {}

    abstract fun render(uiState: U)

    abstract fun setClickListeners()

    /**
     * The config's result is cast to B without a runtime check, so the config must build the exact
     * binding type the screen declares.
     */
    @Suppress("UNCHECKED_CAST")
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): B =
        provideScreenConfig()(inflater, parent, false) as B

    override fun stateViewModel(): app.ui.ViewModel = provideViewModel()

    override fun onState(state: U) = render(state)

    /**
     * Runs on every view creation, always in this order: onPrepare, then bindViews, then
     * setClickListeners.
     */
    override fun onViewReady() {
        onPrepare()
        bindViews()
        setClickListeners()
    }

    /**
     * Checks a password-reset form before it is sent: [mode] 3 the forgot-password e-mail, otherwise
     * the new password and its confirmation. A failed check is shown as the screen's own error state
     * (toast and field error) and gives false.
     */
    fun validateFormForResetPassword(binding: ViewBinding, mode: Int = 0): Boolean {
        // Mode 3 with the forgot-password binding checks the e-mail. A
        // ResetPasswordFragmentBinding gets the password check whatever the mode. Every other
        // combination, including mode 0 with the forgot-password binding, yields no message and
        // passes.
        val message: String? = if (mode == 3 && binding is ForgetPasswordFragmentBinding) {
            // The e-mail is trimmed before both checks, so surrounding spaces fail neither the
            // empty test nor the pattern.
            val email = binding.edtEmail.text.toString().trim()
            when {
                email.isEmpty() -> getString(R.string.alert_enter_email)
                // Android's built-in Patterns.EMAIL_ADDRESS decides whether a non-empty address is
                // well formed.
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> getString(R.string.alert_enter_valid_email)
                else -> null
            }
        } else if (binding is ResetPasswordFragmentBinding) {
            // Passwords are not trimmed, so spaces count toward the eight-character minimum.
            val password = binding.edtPassword.text.toString()
            val confirmation = binding.edtPassword1.text.toString()
            when {
                password.isEmpty() -> getString(R.string.error_password_required)
                password.length < 8 -> getString(R.string.error_password_contain_atleast_eight_character)
                // The first failing rule wins. Example: password "abcdefgh" with confirmation
                // "abcdefg" fails here on length. With confirmation "abcdefgX" it fails on
                // mismatch. Only an identical confirmation passes.
                confirmation.length < 8 || confirmation != password ->
                    getString(R.string.error_password_contain_atleast_eight_confirm_character)
                else -> null
            }
        } else {
            null
        }
        if (message == null) return true
        // The message is wrapped as SignUpUiState.ErrorState and cast to U without a check, so a
        // subclass's render must accept that state type.
        @Suppress("UNCHECKED_CAST")
        render(SignUpUiState.ErrorState(message) as U)
        // Nothing is sent to the view model here; a false result lets the caller stop before
        // submitting the form.
        return false
    }
}
