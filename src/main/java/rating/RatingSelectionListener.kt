/*
 * Implementers write only onRatingSelected. The inherited onRatingChanged forwards every change to
 * it unchanged, including changes made from code.
 */
package rating

/**
 * The rating listener under its other name: a rating bar's change arrives as onRatingSelected.
 */
interface RatingSelectionListener : RatingChangeListener {
    fun onRatingSelected(rating: Float, fromUser: Boolean)

    override fun onRatingChanged(rating: Float, fromUser: Boolean) = onRatingSelected(rating, fromUser)
}
