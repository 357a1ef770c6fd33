/*
 * Reads the current server from stored preferences and sends its IP, city and flag to the screen
 * as separate report events, then calls reportAction for the rest.
 */
package app.ui.report

import app.ui.ViewModel as BaseViewModel
import kotlinx.coroutines.delay
import prefs.AppPreferences
import report.ReportCityState
import report.ReportFlagState
import report.ReportIpState

/**
 * The connection report's details: the last server's IP, city and flag, then its texts and the
 * connection time (reportAction). Each piece goes to the screen as an event.
 */
class ConnectionReportViewModel : BaseViewModel(), ConnectionReportHost {

    /**
     * Each piece is wrapped in UiState and emitted on the base flow, so pieces reach the screen in
     * dispatch order.
     */
    override suspend fun dispatch(state: ReportUiState) = stateFlow.emit(app.ui.UiState(data = state))

    suspend fun loadDetails() {
        val server = AppPreferences.currentServer()
        dispatch(ReportIpState(server.ip))
        // The three pieces go out in order (IP, city, flag), each 10 ms after the one before.
        delay(10)
        dispatch(ReportCityState(server.city))
        delay(10)
        dispatch(ReportFlagState(server.flagUrl))
        reportAction()
    }
}
