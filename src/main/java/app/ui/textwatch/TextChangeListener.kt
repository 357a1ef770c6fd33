/*
 * Reacts to edits in several screens' text fields, with [type] choosing the screen and what
 * [target] holds. The cases are a PinView error reset, a country list filter, clearing an input
 * layout's error, a tab-dependent search and a split-tunnel list filter. Android calls
 * beforeTextChanged, onTextChanged and afterTextChanged around every edit; only the PinView case
 * works in onTextChanged, and all others work in afterTextChanged. [target] is cast on each call,
 * so it must match the type given at construction or the cast throws.
 */
package app.ui.textwatch

import databinding.InputFieldBinding
import databinding.TabSearchBinding
import databinding.VerifyOtpBinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import adapters.CountryAdapter

import billing.EmptyStateCallback
import app.billing.RatingChangeListener

import com.chaos.view.PinView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.reset_password.VerifyOtpFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment

import androidx.core.content.ContextCompat

import search.SearchCallbacks

import java.util.Locale
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * Text watcher whose reaction to edits depends on [type]. Type 0 is added to the OTP PinView with
 * the screen's pin listener (app.billing.RatingChangeListener(11, binding, fragment)) as target.
 */
class TextChangeListener(public val target: Any?, public val type: Int) : TextWatcher {

    private fun pinViewAfterTextChanged(editable: Editable?) {}

    private fun pinViewBeforeTextChanged(start: Int, count: Int, after: Int, sequence: CharSequence?) {}

    private fun countrySearchBeforeTextChanged(start: Int, count: Int, after: Int, sequence: CharSequence?) {}

    private fun errorResetBeforeTextChanged(start: Int, count: Int, after: Int, sequence: CharSequence?) {}

    private fun tabSearchBeforeTextChanged(start: Int, count: Int, after: Int, sequence: CharSequence?) {}

    private fun alreTiaBeforeTextChanged(start: Int, count: Int, after: Int, sequence: CharSequence?) {}

    private fun countrySearchOnTextChanged(start: Int, before: Int, count: Int, sequence: CharSequence?) {}

    private fun errorResetOnTextChanged(start: Int, before: Int, count: Int, sequence: CharSequence?) {}

    private fun tabSearchOnTextChanged(start: Int, before: Int, count: Int, sequence: CharSequence?) {}

    private fun alreTiaOnTextChanged(start: Int, before: Int, count: Int, sequence: CharSequence?) {}

    override fun afterTextChanged(editable: Editable?) {
        // Type 0 does its work in onTextChanged, so nothing is left for after the change.
        when (type) {
            0 -> {}
            1 -> {
                val query = editable.toString()
                val visibility = EmptyStateCallback(16)
                val adapter = target as CountryAdapter
                val filtered: List<CountryModel>
                // The empty check runs before trimming, so a query of only spaces becomes an empty
                // needle that every name contains. For example, " Ger " becomes "ger" and keeps
                // both Germany and Algeria.
                if (query.length == 0) {
                    filtered = adapter.allCountries
                } else {
                    val normalizedQuery = query.lowercase(Locale.ROOT).trim()
                    val matches = ArrayList<CountryModel>()
                    for (country in adapter.allCountries) {
                        val countryName = country.name.lowercase(Locale.ROOT)
                        // Both sides are lowercased with Locale.ROOT so matching does not depend
                        // on the device language.
                        if (countryName.contains(normalizedQuery, false)) {
                            matches.add(country)
                        }
                    }
                    filtered = matches
                }
                adapter.filteredCountries = filtered
                adapter.notifyDataSetChanged()
                // The callback receives true when nothing matches, which also happens when the
                // full country list is itself empty.
                visibility.invoke(adapter.filteredCountries.isEmpty())
            }
            2 -> {
                val binding = target as InputFieldBinding
                // Clearing only when an error is set avoids resetting the layout on every
                // keystroke once it is clean.
                if (binding.inputLayout.error != null) {
                    binding.inputLayout.error = null
                }
            }
            3 -> {
                // Tab position 0 sends the text to the first callback and every other tab to the
                // second, so any extra tab shares the second tab's callback.
                if ((target as TabSearchBinding).tabLayout.selectedTabPosition == 0) {
                    SearchCallbacks.onFirstTabQuery.invoke(editable.toString())
                } else {
                    SearchCallbacks.onSecondTabQuery.invoke(editable.toString())
                }
            }
            else -> {
                val fragment = target as AlreTiaFragment
                // A null or empty editable resets the filter with an empty string. When the
                // fragment has no adapter yet, the edit is ignored.
                if (editable != null && editable.length != 0) {
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.getFilter().filter(editable)
                    }
                } else {
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.getFilter().filter("")
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // None of the watchers react before a change.
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (type) {
            0 -> {
                // The served PinView keeps no pin-text listener, so this watcher holds it as target.
                val listener = target
                // With a null target the edit is left unhandled.
                if (listener != null) {
                    val callback = listener as RatingChangeListener
                    // The listener carries the OTP binding in first and the fragment in second, in
                    // the order it was constructed with.
                    val binding = callback.first as VerifyOtpBinding
                    // Hide the error and reset the line colour once the user edits the code.
                    if (binding.txtIncorrectOtp.visibility == View.VISIBLE) {
                        ViewUtils.hide(binding.txtIncorrectOtp)
                        // requireContext throws if the fragment is no longer attached. The colour
                        // is resolved from that context at each reset.
                        val color = ContextCompat.getColor((callback.second as VerifyOtpFragment).requireContext(), R.color.primary_color)
                        binding.pinView.setLineColor(color)
                    }
                }
            }
            else -> {}
        }
    }
}
