/*
 * Runs a sign-in screen: it styles and wires the form, logs a screen-view event, asks the
 * activity-scoped BillingViewModel to query purchases, and redraws from each SignUpUiState passed
 * to renderState. A success shows a welcome toast and navigates onward. An error toasts its
 * message and, when the message matches one of a few string resources, marks either the email
 * field or the password layout with a red border and an error. Two view models are held: the
 * fragment-scoped SignUpViewModel returned by getViewModel, and the billing one.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.signin_fragment

import androidx.fragment.app.activityViewModels
import app.billing.BillingViewModel
import androidx.fragment.app.viewModels
import androidx.core.content.ContextCompat
import app.binding.FragmentSignInBinding
import app.ui.ViewModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import d5.ErrorState
import d5.LoadingState
import d5.SignUpUiState
import d5.SignUpViewModel
import d5.SuccessState
import navigation.NavigationUtils
import g5.BaseAuthFragment
import g5.SignInClickLambda
import g5.SignInRunnable
import g5.SignInScreenSpec
import g5.SignInTextWatcher
import extensions.ViewExtensions
import analytics.AnalyticsHolder
import android.os.Bundle
import android.view.View
import app.ui.ScreenConfig

class SignInFragment : BaseAuthFragment<FragmentSignInBinding, SignUpUiState, SignUpViewModel>() {
    /**
     * Scoped to this fragment and created lazily on first access to value.
     */
    val signInViewModel = viewModels<SignUpViewModel>()

    /**
     * The activity's billing view model (shared with the other screens).
     */
    val loginViewModel = activityViewModels<BillingViewModel>()

    override fun getScreenSpec(): ScreenConfig = SignInScreenSpec

    override fun getViewModel(): ViewModel = signInViewModel.value

    override fun styleViews() {
        ViewExtensions.applyTextColors(
            binding.txtForgetPass,
            ContextCompat.getColor(requireContext(), R.color.text_color),
            ContextCompat.getColor(requireContext(), R.color.sub_title),
        )
        val holder = binding
        try {
            // post queues the runnable to run later on the UI thread. If posting throws, a click
            // listener is set instead, so the view still gets a click handler.
            holder.txtCreateAccount.post(SignInRunnable(this, holder, 1))
        } catch (e: java.lang.Exception) {
            ViewExtensions.setClickListener(holder.txtCreateAccount, SignInClickLambda(this, 4))
        }
        val holder1 = binding
        try {
            holder1.txtPrivacy.post(SignInRunnable(this, holder1, 0))
        } catch (e: java.lang.Exception) {
            ViewExtensions.setClickListener(holder1.txtPrivacy, SignInClickLambda(this, 0))
        }
    }

    /**
     * A loading state only shows the spinner, and both the success and error branches hide it
     * first.
     */
    override fun renderState(uiState: SignUpUiState) {
        val state = uiState
        if (state is LoadingState) {
            ViewUtils.show(binding.loading)
            return
        }
        if (state is SuccessState) {
            ViewUtils.hide(binding.loading)
            val activity = getActivity()
            if (activity != null) {
                val string = getString(R.string.welcome_back)
                ViewUtils.showToast(activity, string)
            }
            // Navigation happens even when there is no activity and the toast is skipped.
            NavigationUtils.navigate(this, R.id.action_loginFragment_to_protocolResolverFragment)
            return
        }
        if (state is ErrorState) {
            ViewUtils.hide(binding.loading)
            val message = state.message
            // The toast comes before the context check, so the message is still toasted when field
            // marking is skipped for lack of a context.
            val activity = getActivity()
            if (activity != null) {
                ViewUtils.showToast(activity, message)
            }
            val context = getContext()
            if (context == null) {
                return
            }
            val string = context.getString(R.string.invalid_email)
            // If the message equals invalid_email or no_account_found, the email field is marked.
            // If it equals invalid_username, invalid_user_name, or the combined text
            // invalid_password + " / " + invalid_username, the password layout is marked. For
            // example, the no_account_found text gives edtEmail a red border and that text as its
            // error, while an unmatched message only produces the toast.
            if (message != string && message != context.getString(R.string.no_account_found)) {
                if (message != context.getString(R.string.invalid_username) && message != context.getString(
                        R.string.invalid_user_name
                    ) && message != context.getString(R.string.invalid_password) + " / " + context.getString(
                        R.string.invalid_username
                    )
                ) {
                    return
                }
                binding.passwordLayout.setBackground(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.red_border_bg
                    )
                )
                binding.passwordLayout.setError(message)
                return
            }
            binding.edtEmail.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.red_border_bg
                )
            )
            binding.edtEmail.setError(message)
            return
        }

    }

    override fun bindListeners() {
        val holder = binding
        ViewExtensions.setClickListener(holder.backButton, SignInClickLambda(this, 1))
        ViewExtensions.setClickListener(holder.btnLogin, SignInClickLambda(this, 2))
        ViewExtensions.setClickListener(holder.txtForgetPass, SignInClickLambda(this, 3))
        holder.edtEmail.addTextChangedListener(SignInTextWatcher(holder, 0))
        holder.edtPassword.addTextChangedListener(SignInTextWatcher(holder, 1))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        try {
            val bundle = Bundle()
            bundle.putString("sign_in_screen", "sign_in_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("sign_in_screen", bundle)
        } catch (e: Exception) {
        }

        // Runs on every view creation, so returning to this screen from the back stack queries
        // purchases again.
        this.loginViewModel.value.queryPurchases()
    }
}
