/*
 * Orders arbitrary objects in one of two modes chosen by kind. Kind 0 defers to a Comparator2 and
 * breaks its ties between ServerModel entries, while any other kind subtracts integer sort keys
 * from a SortKeyProvider and breaks ties by class name.
 */
package app.servers

import model.ServerModel
import app.sorting.Comparator2
import sorting.SortKeyProvider
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class ComparatorAdapter(
    private val delegate: Any,
    private val kind: Int
) : Comparator<Any> {

    override fun compare(a: Any, b: Any): Int {
        return when (kind) {
            0 -> {
                val base = (delegate as Comparator2)
                    .compare(a, b)

                if (base != 0) {
                    base
                } else {
                    // Ties are ordered by (load - priority), highest first
                    val other = b as ServerModel
                    val current = a as ServerModel
                    // A null load or priority counts as 0; for example, load 50 with null priority
                    // gives 50.
                    val otherDelta = (other.load ?: 0) - (other.priority ?: 0)
                    val currentDelta = (current.load ?: 0) - (current.priority ?: 0)
                    ViewUtils.compare(otherDelta, currentDelta)
                }
            }
            else -> {
                val provider = delegate as SortKeyProvider
                val diff = provider.keyOf(a) - provider.keyOf(b)
                // With equal keys, two instances of the same class compare as 0.
                if (diff == 0) a.javaClass.name.compareTo(b.javaClass.name) else diff
            }
        }
    }
}
