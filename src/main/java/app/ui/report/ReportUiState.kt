/*
 * Defines the report events the view model sends and the host interface that sends them.
 */
package app.ui.report

/** A piece of the connection report for the screen (IP, city, flag, texts, connection time). */
interface ReportUiState

/**
 * A text piece of the report; null is allowed.
 */
data class ReportTextState(val text: String?) : ReportUiState

/** How long the connection lasted, as "HH:MM:SS". */
data class CountdownTextAction(val text: String) : ReportUiState

data class SetSubtitleAction(val subtitle: String?) : ReportUiState

data class SetFooterAction(val footer: String?) : ReportUiState

/** Where the report's details are sent to (the report view model). */
interface ConnectionReportHost {
    /**
     * Declared suspend so an implementation can emit into a flow directly.
     */
    suspend fun dispatch(state: ReportUiState)
}
