/*
 * Inflates the report fragment layout and wraps it in a binding. It has the three-argument shape
 * of LayoutInflater.inflate: inflater, optional parent, attach flag.
 */
package app.ui.report

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ConnectionReportBinding as FragmentReportBinding

object FragmentReportBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentReportBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bl: Boolean
    ): FragmentReportBinding {
        val viewId = R.layout.fragment_report
        // Inflation itself never attaches; the view is added below only when bl is true, and then
        // a null viewGroup makes the !! throw.
        val view = layoutInflater.inflate(viewId, viewGroup, false)

        if (bl) {
            viewGroup!!.addView(view)
        }


        return FragmentReportBinding.bind(view)
    }
}
