/*
 * A single-method interface, so a Kotlin lambda can stand in for it.
 */
package rating

/**
 * Told when a rating bar's value changes; fromUser is false for changes made from code.
 */
fun interface RatingChangeListener {
    fun onRatingChanged(rating: Float, fromUser: Boolean)
}
