/*
 * Coroutine bodies and one callback for the connection report screen. ReportDetailsLoader asks the
 * view model for details. ReportUiCollector renders each state that has finished loading without
 * error and holds ReportUiState data. ReportAdCollector starts the native ad beside the
 * interstitial flow. ReportAdCallback moves on once the leaving interstitial is done.
 */
package report

import app.ui.report.ConnectionReportViewModel
import app.ui.report.ReportUiState
import app.ui.report.reportInterstitialCoroutine
import app.ui.report.reportNativeAdCoroutine
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connection_report_fragment.ConnectionReportFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Loads the report's details in the view model's scope. */
class ReportDetailsLoader(
    private val viewModel: ConnectionReportViewModel,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadDetails()
}

/** Renders the report's events on the screen while it exists. */
class ReportUiCollector(
    private val fragment: ConnectionReportFragment,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends for as long as the flow keeps emitting. States that are loading, failed
        // or hold other data are skipped, so the last rendering stays on screen.
        fragment.getViewModel().stateFlow.collect { state ->
            if (!state.loading && state.error == null) {
                (state.data as? ReportUiState)?.let { fragment.renderState(it) }
            }
        }
    }
}

/** The report screen's ads: the native ad, then the interstitial and rating prompts. */
class ReportAdCollector(
    private val fragment: ConnectionReportFragment,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The native ad runs in its own child coroutine, so the interstitial coroutine below
        // starts without waiting for it. Both are cancelled with the caller's scope.
        scope.launch { fragment.reportNativeAdCoroutine() }
        fragment.reportInterstitialCoroutine()
    }
}

/**
 * After the report's leaving interstitial: the report is left, from either entry (kind 0 outside
 * the app, 1 inside it). With nothing behind it the task ends.
 */
class ReportAdCallback(private val fragment: ConnectionReportFragment, kind: Int) : (Boolean) -> Unit {
    /**
     * Every result, shown or not and from either kind, leads to invokeSuperRequest on the
     * fragment.
     */
    override fun invoke(shown: Boolean) = ConnectionReportFragment.invokeSuperRequest(fragment)
}
