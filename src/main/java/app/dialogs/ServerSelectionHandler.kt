/*
 * Stores the feedback form's trimmed server pick in a shared ref and shows it in the form.
 */
package app.dialogs

import androidx.fragment.app.FragmentActivity
import app.binding.FeedbackBinding
import kotlin.jvm.internal.Ref

/**
 * The feedback form's server pick (kind 0): the name goes into [selection] and into the form's
 * server field, which the submit reads.
 */
class ServerSelectionHandler(
    private val selection: Ref.ObjectRef<*>,
    private val binding: FeedbackBinding,
    private val activity: FragmentActivity,
    private val kind: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(picked: Any?) {
        // A null pick changes nothing. Otherwise surrounding spaces are dropped, so " Tokyo " is
        // stored and shown as "Tokyo".
        val name = picked?.toString()?.trim() ?: return
        (selection as Ref.ObjectRef<Any?>).element = name
        binding.serverNameText.text = name
    }
}
