/*
 * Forwards every change of the platform rating bar, with its fromUser flag, to whichever listener
 * was set last; the platform listener itself is installed once, in init.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.utilz.views.rating_bar

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar
import rating.RatingChangeListener

/**
 * Star rating bar of the rating dialogs; reports each change to one [RatingChangeListener].
 */
class ScaleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RatingBar(context, attrs) {

    private var ratingChangeListener: RatingChangeListener? = null

    init {
        setOnRatingBarChangeListener { _, rating, fromUser ->
            ratingChangeListener?.onRatingChanged(rating, fromUser)
        }
    }

    /**
     * Replaces the earlier listener; passing null stops forwarding, while the platform listener
     * from init stays in place.
     */
    fun setOnRatingChangeListener(listener: RatingChangeListener?) {
        ratingChangeListener = listener
    }
}
