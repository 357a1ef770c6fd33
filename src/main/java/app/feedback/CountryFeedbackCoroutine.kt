/*
 * Coroutine body that loads country names off the main thread, then opens the country picker with
 * the user's current code when the fragment still has an activity.
 */
package app.feedback

import dialogs.DialogUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * "Missing location": loads the bundled country list, then the country picker (the user's country
 * picked first); Send goes through FeedbackCallback 12 (LocationMissing, with the no-internet retry).
 */
class CountryFeedbackCoroutine(
    val fragment: FeedBackFragment,
    val screen: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        // The list is read on the IO dispatcher, and the code after this line resumes on the
        // caller's context.
        val countries = withContext(Dispatchers.IO) { viewModel.feedbackRepository.getCountriesList() }
        // A detached fragment has no activity. In that case the picker is skipped and the loaded
        // list is dropped.
        fragment.activity?.let {
            DialogUtils.showCountryPickerDialog(
                it, countries, viewModel.getCurrentCountryCode(), FeedbackCallback(fragment, 12), {}
            )
        }
    }
}
