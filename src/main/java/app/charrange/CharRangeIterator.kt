/*
 * Yields Char codes from first toward last by step and stops after the code equal to last; a start
 * already past last in the step direction yields nothing.
 */
package app.charrange

import java.util.NoSuchElementException

class CharRangeIterator(
    first: Char,
    last: Char,
    val step: Int,
) : CharIterator() {

    val finalElement = last.code
    var hasNext = if (step > 0) first <= last else first >= last
    var next = if (hasNext) first.code else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // Reaching the final code clears hasNext, so another call throws.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
