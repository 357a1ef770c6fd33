package app.account.ui

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account.AccountFragment

/**
 * Supplies the activity's view model store, creation extras or factory, or the fragment itself.
 */
class AccountOwnerProvider(
    val account: AccountFragment,
    val useCase: Int
) : Function0<Any> {

    /**
     * Cases 0 to 2 call requireActivity, which throws if the fragment is not attached to an
     * activity.
     */
    override fun invoke(): Any {
        return when (useCase) {
            0 -> account.requireActivity().viewModelStore
            1 -> account.requireActivity().defaultViewModelCreationExtras
            2 -> account.requireActivity().defaultViewModelProviderFactory
            else -> account
        }
    }
}
