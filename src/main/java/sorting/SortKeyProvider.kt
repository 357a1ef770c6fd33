/*
 * A single-method interface, so a Kotlin lambda can supply an item's integer sort key.
 */
package sorting

/** Gives an item its sort key (ComparatorAdapter's other kind). */
fun interface SortKeyProvider {
    fun keyOf(item: Any): Int
}
