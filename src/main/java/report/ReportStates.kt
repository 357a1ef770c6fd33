/*
 * Three ReportUiState cases, each carrying one nullable value: the IP, the city or the flag URL.
 */
package report

import app.ui.report.ReportUiState

data class ReportIpState(val ip: String?) : ReportUiState

data class ReportCityState(val city: String?) : ReportUiState

data class ReportFlagState(val url: String?) : ReportUiState
