/*
 * Supplies, by mode, the activity-scoped view model pieces: 0 ViewModelStore, 1 default creation
 * extras, 2 default factory; other modes return the fragment itself.
 */
package signup.support

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.signup_fragment.SignUpFragment
import kotlin.jvm.functions.Function0

class SignUpOwnerProvider(
    private val fragment: SignUpFragment,
    private val mode: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment
        }
    }
}
