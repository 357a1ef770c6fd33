/*
 * An inclusive Char range in which every empty range (first after last) equals every other empty
 * range; hashCode gives all of them -1 to stay consistent.
 */
package app.charrange

class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {
    override fun equals(other: Any?): Boolean {
        // Two non-empty ranges are equal only when both bounds match.
        return other is CharRange && ((first > last && other.first > other.last) || (first == other.first && last == other.last))
    }

    override fun hashCode(): Int =
        if (first > last) -1 else 31 * first.code + last.code

    override fun toString(): String =
        "${first}..$last"

    companion object {
        init {
            // An empty range of values of type Char.
            CharRange(1.toChar(), 0.toChar())
        }
    }
}
