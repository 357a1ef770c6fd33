/*
 * Callback handed to a picker sheet. Depending on kind, the pick either updates a selection holder
 * and the server sheet's location label, or goes to a caller's function before the sheet closes.
 */
package app.dialogs

import app.binding.DialogServerSheetBinding
import kotlin.jvm.internal.Ref

/**
 * A pick in a picker sheet: kind 0 writes the picked country into [target] (the selection ref)
 * and the server sheet's location field ([extra]); kinds 1 and 2 hand the pick on to [target] (a
 * (Any?) -> Unit) and close the sheet ([extra]).
 */
class SelectionCallback(
    private val kind: Int,
    private val target: Any,
    private val extra: Any
) : (Any?) -> Unit {
    /**
     * The casts assume that target and extra match kind. A mismatch throws ClassCastException on
     * the first pick.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(picked: Any?) {
        when (kind) {
            0 -> {
                (target as Ref.ObjectRef<Any?>).element = picked
                (extra as DialogServerSheetBinding).selectLocation.text = picked?.toString()
            }
            else -> {
                (target as (Any?) -> Unit).invoke(picked)
                (extra as ActivityDialog).dismiss()
            }
        }
    }
}
