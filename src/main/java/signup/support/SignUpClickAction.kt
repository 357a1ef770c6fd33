package signup.support

import android.content.ContextWrapper
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.signup_fragment.SignUpFragment
import navigation.NavigationUtils
import extensions.ViewExtensions

// Click handler for the sign-up screen; the action code selects what a click does
class SignUpClickAction(
    private val fragment: SignUpFragment,
    private val action: Int,
) : Function0<Unit> {
    /**
     * Action codes: 0 goes back, 1 submits sign-up, 2 opens sign-in, 3 to 5 pass a fixed page
     * address to ViewUtils.openLink, and any other code (such as the 6 used by the sign-in link) also opens
     * sign-in.
     */
    override fun invoke() {
        when (action) {
            0 -> NavigationUtils.navigateUp(fragment)
            1 -> {
                // Throws if the click arrives after the fragment's binding has been cleared.
                val binding = fragment.binding!!
                val activity = fragment.activity
                if (activity != null) {
                    // The ad is requested before the form is read, and only while the fragment is
                    // attached to an activity.
                    ViewExtensions.hideKeyboard(activity)
                }

                val email = binding.email.text?.trim().toString()
                val password = binding.password.text?.trim().toString()
                val confirmPassword = binding.password1.text?.trim().toString()
                // Product id and purchase token come from the activity-scoped view model, so they
                // carry over from whatever purchase flow ran before this screen.
                val viewModel = fragment.signUpViewModel
                val activityViewModelValue = fragment.activityViewModel
                val productId = activityViewModelValue.lastProductId
                val purchaseToken =  fragment.activityViewModel.lastPurchaseToken

                viewModel.signUp(email, password, confirmPassword, productId, purchaseToken)
            }
            2 -> fragment.openSignIn()
            3 -> fragment.context?.let { ViewUtils.openLink(it as ContextWrapper, "https://app-site.example/privacypolicy") }
            4 -> fragment.context?.let { ViewUtils.openLink(it as ContextWrapper, "https://app-site.example/terms-and-conditions") }
            5 -> fragment.context?.let { ViewUtils.openLink(it as ContextWrapper, "https://app-site.example/privacypolicy") }
            else -> fragment.openSignIn()
        }
    }
}
