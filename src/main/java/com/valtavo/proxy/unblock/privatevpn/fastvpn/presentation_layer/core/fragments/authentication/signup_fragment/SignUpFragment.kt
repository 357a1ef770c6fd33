/*
 * Provides the sign-up screen: it collects an e-mail, a password and its confirmation, sends them
 * with the last purchase details to the sign-up view model, and shows the result. The base
 * fragment gets its inflater and view model from the overrides here and passes each UI state to
 * renderSignUpUiState. Success shows a toast and moves to the sign-in screen, while an Error shows
 * a toast and marks the input its message names. The setup methods wire the buttons and clear
 * field errors as the user types. They also make parts of the legal and sign-in texts clickable.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.signup_fragment

import analytics.AnalyticsHolder
import app.binding.FragmentSignUpBinding
import app.billing.BillingViewModel
import auth.SignUpUiState
import auth.SignUpViewModel
import extensions.setSafeClick
import navigation.navigate
import signup.support.BaseAuthFragment
import utils.ColorClickableSpan
import utils.Constants
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.showToast
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

class SignUpFragment : BaseAuthFragment<FragmentSignUpBinding , SignUpUiState, SignUpViewModel>() {

    /**
     * Scoped to this fragment, so the sign-up state lasts only as long as this screen's owner
     * entry; it is also what fragmentViewModel hands to the base class.
     */
    val signUpViewModel: SignUpViewModel by viewModels()

    /**
     * Scoped to the hosting activity, so it is the same instance other screens in that activity
     * use; its last product id and token are read only at the moment of a sign-up tap.
     */
    val activityViewModel: BillingViewModel by activityViewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSignUpBinding
        get() = FragmentSignUpBinding::inflate

    /**
     * Loading shows singupLayout, and both Success and Error hide it again; any other state leaves
     * the view as it is.
     */
    override fun renderSignUpUiState(uiState: SignUpUiState) {
        when (uiState) {
            is SignUpUiState.Loading -> {
                binding.singupLayout.show()
            }

            is SignUpUiState.Success -> {
                binding.singupLayout.hide()
                // The toast is shown before navigating, and activity?. skips it if the fragment is
                // already detached.
                activity?.showToast(getString(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.string.sign_up_successful))
                navigate(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.signInFragment)
            }

            is SignUpUiState.Error -> {
                binding.singupLayout.hide()
                // The field to mark is chosen by comparing this message text exactly with
                // localized strings, so a message that differs in any character only produces the
                // toast.
                val messageWithoutCode = uiState.message
                activity?.showToast(messageWithoutCode)

                // Inside apply, this is the Context, so the plain getString calls and the drawable
                // lookups resolve against it; with no context, nothing is highlighted.
                context?.apply {
                    when (messageWithoutCode) {
                        getString(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.string.email_already_in_use),
                        this@SignUpFragment.context?.getString(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.string.invalid_email_format),
                        -> {
                            // E-mail errors go on the EditText itself. This matches the e-mail
                            // watcher in setListeners, which clears the error there.
                            binding.email.background = ContextCompat.getDrawable(this, R.drawable.bg_et_initial)
                            binding.email.error = messageWithoutCode
                        }

                        getString(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.string.password_length_min_8_chars),
                        this@SignUpFragment.context?.getString(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.string.invalid_password),
                        -> {
                            // Both password-rule messages go on the first password's layout, so
                            // typing in the password field clears them.
                            binding.textInputLayout.background = ContextCompat.getDrawable(this, R.drawable.bg_et_initial)
                            binding.textInputLayout.error = messageWithoutCode
                        }

                        getString(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.string.passwords_do_not_match) -> {
                            // A mismatch is marked on the confirmation field's layout, which
                            // typing in password1 clears.
                            binding.textInputLayout1.background = ContextCompat.getDrawable(this, R.drawable.bg_et_initial)
                            binding.textInputLayout1.error = messageWithoutCode
                        }

                    }
                }
            }

            else -> {}
        }
    }


    override val fragmentViewModel: SignUpViewModel
        get() = signUpViewModel


    override fun setListeners() {
        // The text watchers below capture this local binding when setListeners runs, while the
        // sign-up lambda reads this.binding again at tap time.
        val binding = this.binding
        // Back just pops this screen off the navigation stack.
        binding.btnBack.setSafeClick { findNavController().popBackStack() }

        binding.btnSignUp.setSafeClick {
            // The e-mail, password and confirmation as they stand at the tap, then the last Play purchase.
            signUpViewModel.signUp(
                this.binding.email.text.toString(),
                this.binding.password.text.toString(),
                this.binding.password1.text.toString(),
                activityViewModel.lastProductId,
                activityViewModel.lastPurchaseToken
            )
        }

        // Typing in a field clears its error. The password fields clear the error shown on their
        // layouts, matching where the Error branch places them.
        binding.email.doOnTextChanged { _, _, _, _ ->
            binding.email.error = null
        }

        binding.password.doOnTextChanged { _, _, _, _ ->
            binding.textInputLayout.error = null
        }

        binding.password1.doOnTextChanged { _, _, _, _ ->
            binding.textInputLayout1.error = null
        }


    }


    /**
     * Each block posts its work to the view's queue, so the span text is built later on the main
     * thread; the catch blocks only cover failures that happen while posting.
     */
    override fun setupClickableLinks() {
        val binding = this.binding
        try {
            binding.txtPrivacy.post {
                val text =
                    requireContext().getString(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.string.by_signup_you_agree_to_the)
                val spannable = SpannableString(text)

                // Create separate click listeners for Terms and Conditions and Privacy Policy
                val termsClickableSpan = ColorClickableSpan(
                    requireContext().getColor(R.color.blue_specific)
                ) {
                    Constants.openLinkInBrowser(
                        requireContext(),
                        Constants.TERMS_AND_CONDITION_LINK
                    )
                }

                val privacyClickableSpan = ColorClickableSpan(
                    requireContext().getColor(R.color.blue_specific)
                ) {
                    Constants.openLinkInBrowser(
                        requireContext(),
                        Constants.PRIVACY_POLICY_LINK
                    )
                }

                // The search uses literal English phrases, so a translation without either phrase
                // falls back to one click on the whole text that opens the terms.
                val termsIndex = text.indexOf("Terms and Conditions")
                val privacyIndex = text.indexOf("Privacy Policy")
                // Both phrases must be found; if only one is missing, neither becomes a link.
                if (termsIndex < 0 || privacyIndex < 0) {
                    binding.txtPrivacy.setSafeClick {
                        Constants.openTermsAndCondition(requireContext())
                    }
                    return@post
                }

                // Set spans for Terms and Conditions and Privacy Policy

                spannable.setSpan(
                    termsClickableSpan,
                    termsIndex,
                    termsIndex + "Terms and Conditions ".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.blue_specific)),
                    termsIndex,
                    termsIndex + "Terms and Conditions ".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannable.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.blue_specific)),
                    termsIndex,
                    termsIndex + "Terms and Conditions ".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The privacy span uses the 14-character phrase length; if the phrase starts at
                // index 56, the span covers 56 up to 70.
                spannable.setSpan(
                    privacyClickableSpan,
                    privacyIndex,
                    privacyIndex + "Privacy Policy".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannable.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.blue_specific)),
                    privacyIndex,
                    privacyIndex + "Privacy Policy".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannable.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.blue_specific)),
                    privacyIndex,
                    privacyIndex + "Privacy Policy".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                // LinkMovementMethod is what sends taps to the ClickableSpans; without it the
                // colored text would not react.
                binding.txtPrivacy.apply {
                    movementMethod = LinkMovementMethod.getInstance()
                    setText(spannable, TextView.BufferType.SPANNABLE)
                }
            }
        } catch (e: Exception) {
            // This fallback makes the whole text open the terms when setting up the spans cannot
            // be posted.
            binding.txtPrivacy.setSafeClick {
                Constants.openTermsAndCondition(requireContext())
            }
        }
        try {
            binding.txtSignIn.post {
                val text =
                    requireContext().getString(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.string.already_have_an_account_login)
                val spannable = SpannableString(text)
                // Tapping the link pops the back stack instead of navigating, so it returns to the
                // screen that opened sign-up.
                val clickableSpan =
                    ColorClickableSpan(requireContext().getColor(R.color.blue_specific)) {
                        findNavController().popBackStack()
                    }

                // The span covers "Login" through the end of the text
                val loginIndex = text.indexOf("Login")
                // If "Login" is not in the string, the whole view becomes one click that goes
                // back.
                if (loginIndex < 0) {
                    binding.txtSignIn.setSafeClick {
                        findNavController().popBackStack()
                    }
                    return@post
                }
                spannable.setSpan(
                    clickableSpan,
                    loginIndex,  // Start at Login
                    text.length,  // End at the last character
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.blue_specific)),
                    loginIndex,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                binding.txtSignIn.apply {
                    movementMethod = LinkMovementMethod.getInstance()
                    setText(spannable, TextView.BufferType.SPANNABLE)
                }
            }
        } catch (e: Exception) {
            binding.txtSignIn.setSafeClick {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * The analytics event is logged after super.onViewCreated, and again each time the view is
     * recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsHolder.logEvent("sign_up_screen")


    }

}
