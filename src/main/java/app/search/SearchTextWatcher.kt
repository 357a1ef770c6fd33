/*
 * Filters the adapter's rows as the search text changes. All the work happens in afterTextChanged.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher
import app.dialogs.CityServerAdapter

/** The country picker's search (kind 1): shows the names of the full list (adapter.extra) that contain the text. */
class SearchTextWatcher(private val adapter: CityServerAdapter, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()?.trim() ?: ""
        // When extra holds no list, the watcher does nothing.
        val all = adapter.extra as? List<*> ?: return
        // An empty or blank query restores the full list. Matching is a case-insensitive substring
        // test, so "ger" keeps "Germany".
        adapter.items = all.filter { text.isEmpty() || it.toString().contains(text, ignoreCase = true) }
        adapter.notifyDataSetChanged()
    }
}
