/*
 * Switches the servers screen between its normal header and an inline search field. The two public
 * constructors differ only in argument order: (binding, fragment) builds the opening action and
 * (fragment, binding) builds the closing one. Opening locks pager swiping, clears the query, hides
 * the tabs and toolbar, shows the search card and cancel button, requests the keyboard and sets
 * AdConfig.searchActive. Closing undoes each of these steps.
 */
package app.serverlist

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.config.AdConfig
import app.binding.AllServerBinding
import extensions.ViewExtensions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.server_selection_fragment.ServersFragment

class SearchToggleAction private constructor(
    private val mode: Int,
    private val fragment: ServersFragment,
    private val binding: AllServerBinding
) : Function0<Any> {

    constructor(binding: AllServerBinding, fragment: ServersFragment) : this(0, fragment, binding)

    constructor(fragment: ServersFragment, binding: AllServerBinding) : this(1, fragment, binding)

    // Mode 0 opens the search field, any other mode closes it
    override fun invoke(): Any {
        if (mode != 0) {
            // All views except the pager come from the fragment's current binding, which must be
            // non-null or the !! throws. The pager comes from the binding captured at
            // construction.
            val current = fragment.binding!!
            fragment.activity?.let { ViewExtensions.hideKeyboard(it) }
            ViewUtils.show(current.serverTypeTabs)
            current.edtSearch.setText("")
            AdConfig.onLoadingStarted("")
            AdConfig.onLoadingStopped("")
            ViewUtils.show(current.toolbarLayout)
            ViewUtils.hide(current.cardSearch)
            ViewUtils.hide(current.cancel)
            AdConfig.searchActive = false
            binding.pager.setPagingEnabled(true)
            return Unit
        }

        binding.pager.setPagingEnabled(false)
        val current = fragment.binding!!
        current.edtSearch.setText("")
        ViewUtils.hide(current.serverTypeTabs)
        fragment.activity?.let { act ->
            val et = current.edtSearch
            // Focus is requested before showSoftInput so the keyboard targets the search field.
            // Any exception here is swallowed so the rest of the opening still runs.
            try {
                val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                et.requestFocus()
                imm?.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
            } catch (_: Exception) {
            }
        }
        AdConfig.searchActive = true
        ViewUtils.hide(current.toolbarLayout)
        ViewUtils.show(current.cardSearch)
        ViewUtils.show(current.cancel)
        return Unit
    }
}
