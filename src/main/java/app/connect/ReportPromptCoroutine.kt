/*
 * Opens the in-app report screen for a pending connection report, unless test mode, the report
 * block or AdConfig.reportEnabled forbids it. The stored value and the pending flag are cleared
 * before navigating, so a report opens at most once. With reportPending set the screen is told
 * SHOW_REPORT_FROM_INSIDE_APP is true. Otherwise it is told false and opens only while the stored
 * stop time has not expired.
 */
package app.connect

import util.ViewFinder

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

import flags.SuccessfulInterstitialFlags

import android.os.Bundle
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import prefs.AppPreferences
import app.config.AdConfig

fun reportPrompt(fragment: ConnectFragment) {
    val prefs = AppPreferences.prefs!!
    val promptForReport = AdConfig.reportPending
    // -1 is both the default and the cleared value and means no report is waiting.
    val resultParcelerValue = prefs.getInt("connection_report", -1)
    if (promptForReport) {
        if (resultParcelerValue != -1
            && !ViewFinder.isTestMode()
            && !ViewFinder.isReportBlocked()
            && AdConfig.reportEnabled) {
            // Clear the pending report before navigating
            val editor = prefs.edit()
            editor.putInt("connection_report", -1)
            editor.apply()
            AdConfig.reportPending = false

            val bundle = Bundle()
            bundle.putBoolean("SHOW_REPORT_FROM_INSIDE_APP", true)
            ViewFinder.navigateTo(fragment, R.id.fragment_report_from_inside_app, bundle)
        }
    } else {
        if (resultParcelerValue != -1
            && !ViewFinder.isTestMode()
            && !ViewFinder.isReportBlocked()
            && AdConfig.reportEnabled) {
            // Clear the pending report before navigating
            val editor = prefs.edit()
            editor.putInt("connection_report", -1)
            editor.apply()
            AdConfig.reportPending = false

            val stopTime = prefs.getLong("connection_stop_time", 0L)
            // The report was already cleared above, so an expired stop time discards it without
            // showing the screen.
            if (!SuccessfulInterstitialFlags.isStopTimeExpired(stopTime)) {
                val bundle = Bundle()
                bundle.putBoolean("SHOW_REPORT_FROM_INSIDE_APP", false)
                ViewFinder.navigateTo(fragment, R.id.fragment_report_from_inside_app, bundle)
            }
        }
    }
}
