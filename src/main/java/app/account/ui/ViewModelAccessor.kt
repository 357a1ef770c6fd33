/*
 * A function object that returns either the owner's ViewModelStore or its creation extras, chosen
 * by caseIndex. The owner is resolved through the Lazy only when invoke runs.
 */
package app.account.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelAccessor(
    val ownerLazy: Lazy<ViewModelStoreOwner>,
    val caseIndex: Int,
) : () -> Any? {
    // Even cases yield the owner's ViewModelStore, all others its default CreationExtras.
    override fun invoke(): Any? = when (caseIndex) {
        // Only the listed even values from 0 to 28 take this branch, so 30 or a negative value
        // gets extras. An owner without a default factory yields CreationExtras.Empty.
        0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28 ->
            ownerLazy.value.viewModelStore
        else ->
            ownerLazy.value
                .let { it as? HasDefaultViewModelProviderFactory }
                ?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
    }
}
