/*
 * Adapts a plain function to LiveData's Observer and discards whatever the function returns.
 */
package activitysupport

import androidx.lifecycle.Observer

/** A LiveData observer that hands every value to a function; kind only names the caller's case. */
class ObserverAdapter(private val onChanged: (Any?) -> Any?, val kind: Int) : Observer<Any?> {

    /**
     * Callers that give no kind get 0.
     */
    constructor(onChanged: (Any?) -> Any?) : this(onChanged, 0)

    override fun onChanged(value: Any?) {
        onChanged.invoke(value)
    }
}
