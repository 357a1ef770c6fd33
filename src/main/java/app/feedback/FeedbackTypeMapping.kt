/*
 * Each FeedBackType ordinal maps to ordinal plus one, so ordinal 0 gives case 1.
 */
package app.feedback

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.FeedBackType

/** Case numbers of FeedbackTypeMessageCoroutine's switch, by FeedBackType ordinal (1 = first constant). */
object FeedbackTypeMapping {
    @JvmField
    val byOrdinal: IntArray = IntArray(FeedBackType.entries.size) { it + 1 }
}
