/*
 * Fills the report with the current server's details. It formats the stored countdown as HH:MM:SS,
 * then dispatches countdown, subtitle, text and footer actions in that order, 10 ms apart.
 */
package app.ui.report

import kotlinx.coroutines.delay
import prefs.AppPreferences

suspend fun ConnectionReportHost.reportAction() {
    val server = AppPreferences.currentServer()
    delay(10)
    
        val milliseconds = AppPreferences.sharedPreferences?.getLong("count_down", 0)!!
        // Example: 3,725,000 ms gives 3725 s, 62 min and 1 h, then 5 s and 2 min remain, so
        // "01:02:05". Hours are not wrapped. Zero or negative gives "00:00:00".
        val connectTime = if (milliseconds > 0) {
            var seconds = milliseconds / 1000
            var minutes = seconds / 60
            var hours = minutes / 60
            seconds = seconds % 60
            minutes = minutes % 60

            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            "00:00:00"
        }
        dispatch(CountdownTextAction(connectTime))
        delay(10)
        dispatch(SetSubtitleAction(server.subtitle))
        delay(10)
        dispatch(ReportTextState(server.text))
        delay(10)
        dispatch(SetFooterAction(server.footer))

    }
