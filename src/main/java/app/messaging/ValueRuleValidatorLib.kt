/*
 * One validator object whose kind selects the rule. As a list validator it accepts any non-empty
 * list. As a value validator it checks a Long for being non-negative, a String against a
 * slash-free-ends pattern, or a Double against a positive or closed unit-interval bound.
 */
package app.messaging

import com.yandex.div.internal.parser.ListValidator
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div.internal.parser.doesMatch
import com.yandex.div.storage.database.DatabaseOpenHelperProvider

// DivKit branches of the R8-merged app.messaging.ValueRuleValidator, moved here unchanged: the
// div-storage DatabaseOpenHelperProvider and div parser value/list validators. Left out of the build:
// library code the real module runs.
class ValueRuleValidatorLib(val kind: Int) :
    DatabaseOpenHelperProvider,
    ValueValidator<Any>,
    ListValidator<Any> {

    /**
     * Every kind needs at least one element, so an empty list is always invalid.
     */
    override fun isValid(list: List<Any>): Boolean {
        when (kind) {
            11 -> return list.size >= 1
            17 -> return list.size >= 1
            19 -> return list.size >= 1
            else -> return list.size >= 1
        }
    }

    /**
     * The cast fails with ClassCastException when the value type does not match its kind; for
     * example kind 12 given a Long throws instead of returning false.
     */
    override fun isValid(o: Any): Boolean {
        when (kind) {
            // For the Long kinds, 0 passes and -1 fails.
            2 -> return o as Long >= 0
            3 -> return o as Long >= 0
            4 -> return o as Long >= 0
            5 -> return o as Long >= 0
            6 -> return o as Long >= 0
            7 -> return o as Long >= 0
            8 -> {
                // The lookarounds test only the first and last characters. A lone "/" fails, while
                // "a//b" passes.
                val s = o as String
                // Accepts a non-empty string with no leading or trailing slash: "a/b" passes,
                // while "/a" and "a/" fail.
                return doesMatch(s, "^(?!/)(.+)(?<!/)$")
            }
            9 -> return o as Long >= 0
            10 -> return o as Long >= 0
            12 -> {
                val d = o as Double
                // Kind 12 needs a strictly positive value, so 0.0 fails.
                return d > 0.0
            }
            13 -> return o as Long >= 0
            14 -> return o as Long >= 0
            15 -> return o as Long >= 0
            16 -> return o as Long >= 0
            18 -> return o as Long >= 0
            20 -> return o as Long >= 0
            21 -> return o as Long >= 0
            22 -> {
                val d = o as Double
                // Kind 22 is a closed range, so 0.0 and 1.0 are both valid.
                return d >= 0.0 && d <= 1.0
            }
            23 -> return o as Long >= 0
            24 -> return o as Long >= 0
            26 -> return o as Long >= 0
            27 -> return o as Long >= 0
            // Kinds without a branch of their own here, such as 11, 17, 19 and 25, take the else
            // rule, which needs a Long of at least 0.
            28 -> return o as Long >= 0
            else -> return o as Long >= 0
        }
    }
}
