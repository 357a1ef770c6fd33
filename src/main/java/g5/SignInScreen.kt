/*
 * Sign-in screen, plus the base it shares with the code screen. BaseAuthFragment plugs a screen's
 * spec, view model, styling, listeners and state rendering into AuthScreen. SignInClickLambda maps
 * each int click code to a link, a back press, a login or a navigation. SignInRunnable is posted
 * on a text view and turns parts of a localized string into gradient clickable links.
 * SignInTextWatcher clears a field's error as soon as that field is edited. Each helper carries an
 * int code, so every caller must pass exactly the code that branch expects.
 */
package g5

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.account.ui.AuthScreen
import app.binding.FragmentSignInBinding
import app.crash.GradientClickableSpan
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.signin_fragment.SignInFragment
import extensions.ViewExtensions
import navigation.NavigationUtils

/**
 * Base of the sign-in and code screens (the code screen names it f5.CityServerAdapter): the
 * binding comes from getScreenSpec; once the view exists the views are styled and the listeners
 * bound; each state of getViewModel() goes to renderState.
 */
abstract class BaseAuthFragment<B : ViewBinding, U, V : app.ui.ViewModel> : AuthScreen<B, U>() {

    abstract fun getScreenSpec(): app.ui.ScreenConfig

    abstract fun getViewModel(): app.ui.ViewModel

    abstract fun styleViews()

    abstract fun renderState(uiState: U)

    abstract fun bindListeners()

    @Suppress("UNCHECKED_CAST")
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): B = getScreenSpec()(inflater, parent, false) as B

    /**
     * AuthScreen takes its states from this view model, and onState passes each one on to
     * renderState.
     */
    override fun stateViewModel(): app.ui.ViewModel = getViewModel()

    override fun onState(state: U) = renderState(state)

    /**
     * Each time AuthScreen reports the view ready, styling runs first and then the listeners are
     * bound.
     */
    override fun onViewReady() {
        styleViews()
        bindListeners()
    }
}

/** Inflates the sign-in screen. */
object SignInScreenSpec : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSignInBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
        FragmentSignInBinding.inflate(inflater, parent, attach)
}

/** Sign-in clicks by [action]: 0 terms page, 1 back, 2 sign in, 3 forgot password, 4 create account. */
class SignInClickLambda(private val fragment: SignInFragment, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            // Code 0 passes the terms address to ViewUtils.openLink. Code 1 goes back through the
            // activity's back dispatcher.
            0 -> ViewUtils.openLink(fragment.context, "https://app-site.example/terms-and-conditions")
            1 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            2 -> {
                val binding = fragment.binding
                // The keyboard is hidden only while the fragment has an activity. login still runs
                // without one.
                fragment.activity?.let { ViewExtensions.hideKeyboard(it) }
                // login always gets non-null strings, because a null field text becomes an empty
                // string.
                fragment.signInViewModel.value.login(
                    binding.edtEmail.text?.toString().orEmpty(),
                    binding.edtPassword.text?.toString().orEmpty()
                )
            }
            // Code 3 opens the forgot-password screen. Every other code, not only 4, opens
            // sign-up.
            3 -> NavigationUtils.navigate(fragment, R.id.forgetPasswordFragment)
            else -> NavigationUtils.navigate(fragment, R.id.signUpFragment)
        }
    }
}

/**
 * Link set-up of the sign-in screen, posted on the text view: [mode] 0 the terms and privacy
 * links, otherwise the "create account" link.
 */
class SignInRunnable(
    private val fragment: SignInFragment,
    private val binding: FragmentSignInBinding,
    private val mode: Int,
) : Runnable {
    override fun run() {
        // The runnable is posted, so it can run after the fragment is detached. In that case it
        // stops here, before requireContext, which would throw.
        if (!fragment.isAdded) return
        val context = fragment.requireContext()
        val color1 = ContextCompat.getColor(context, R.color.grediant_1)
        val color2 = ContextCompat.getColor(context, R.color.grediant_2)
        val view = if (mode == 0) binding.txtPrivacy else binding.txtCreateAccount
        // The mode picks the view and the string together. Mode 0 uses the privacy text view with
        // the terms-and-privacy string; any other mode uses the create-account view with its own
        // string.
        val fullText = fragment.getString(if (mode == 0) R.string.terms_and_privacy else R.string.no_account_create)
        val spannable = SpannableString(fullText)
        val links = if (mode == 0) {
            listOf(
                fragment.getString(R.string.terms) to { ViewUtils.openLink(fragment.context, "https://app-site.example/terms-and-conditions") },
                fragment.getString(R.string.privacy_policy) to { ViewUtils.openLink(fragment.context, "https://app-site.example/privacypolicy") }
            )
        } else {
            // The create-account link runs the same code-4 branch as the button, which is sign-up
            // navigation.
            listOf(fragment.getString(R.string.create_account) to { SignInClickLambda(fragment, 4).invoke() })
        }
        for ((target, action) in links) {
            // Each link text is found at its first occurrence in the full string. Example: in
            // "Accept Terms and Privacy Policy" the target "Terms" starts at 7 and the span covers
            // 7 to 12. A translation that lacks the target is skipped instead of getting a wrong
            // range.
            val start = fullText.indexOf(target)
            if (start < 0) continue
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span out of the
            // link.
            spannable.setSpan(GradientClickableSpan(view, color1, color2, action), start, start + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = spannable
        // Without LinkMovementMethod the clickable spans would be drawn but would not receive
        // taps. The transparent highlight removes the default colour over a tapped link.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.highlightColor = Color.TRANSPARENT
    }
}

/** Editing a sign-in field clears its error: [field] 0 the e-mail, 1 the password. */
class SignInTextWatcher(private val binding: FragmentSignInBinding, private val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Only the edited field is touched, and only when it currently has an error, so ordinary
     * typing leaves its background alone.
     */
    override fun afterTextChanged(s: Editable?) {
        if (field == 0) {
            if (binding.edtEmail.error != null) {
                binding.edtEmail.error = null
                // Clearing the e-mail error also puts back the field's initial background
                // drawable.
                binding.edtEmail.background = ContextCompat.getDrawable(binding.root.context, R.drawable.bg_et_initial)
            }
        } else if (binding.passwordLayout.error != null) {
            binding.passwordLayout.error = null
            // The password layout's background is set to null rather than to a drawable.
            binding.passwordLayout.background = null
        }
    }
}
