/*
 * Support pieces for the two password screens: aliases naming their shared base fragment,
 * singleton inflaters that build each screen's binding, and a watcher that clears a field's error
 * once the user edits it.
 */
package app.password.ui

import android.text.Editable
import android.text.TextWatcher
import app.binding.ForgetPasswordFragmentBinding
import app.binding.ResetPasswordFragmentBinding

/** The forgot-password screen's base: the account screens' base. */
typealias BaseAuthFragment<B, U, V> = app.account.ui.BaseFragment<B, U, V>

/** The new-password screen's base: the account screens' base. */
typealias BaseFormFragment<B, U, V> = app.account.ui.BaseFragment<B, U, V>

/** Inflates the forgot-password screen. */
object ForgetPasswordBindingInflater : (android.view.LayoutInflater, android.view.ViewGroup?, Boolean) -> ForgetPasswordFragmentBinding {
    // attach is passed through unchanged, so the caller decides whether the inflated view joins
    // parent.
    override fun invoke(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup?, attach: Boolean) =
        ForgetPasswordFragmentBinding.inflate(inflater, parent, attach)
}

/** Inflates the new-password screen. */
object ResetPasswordBindingInflater : (android.view.LayoutInflater, android.view.ViewGroup?, Boolean) -> ResetPasswordFragmentBinding {
    override fun invoke(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup?, attach: Boolean) =
        ResetPasswordFragmentBinding.inflate(inflater, parent, attach)
}

/** Editing a password field clears its error: [field] 0 the new password, 1 the confirmation. */
class PasswordWatcher(private val binding: ResetPasswordFragmentBinding, private val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Any field value other than 0 selects the confirmation layout.
        val layout = if (field == 0) binding.layoutPassword else binding.layoutConfirmPassword
        // The error is cleared only when one is set, so plain typing does not reassign it on every
        // keystroke.
        if (layout.error != null) layout.error = null
    }
}
