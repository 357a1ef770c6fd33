/*
 * Holds one recommended group's views, passed in by its builder, plus an int variant that is
 * stored as given and read by nothing here. All properties are @JvmField, so Java reads them as
 * public fields, and getRoot returns rootView.
 */
package app.binding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView

/**
 * Binding of layout timer_layout (a recommended group of the grouped server list); the server
 * list files use it under the name CountdownViews (its variant 2).
 */
class RecommendedGroupBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val arrow: AppCompatImageView,
    @JvmField val count: MaterialTextView,
    @JvmField val list: RecyclerView,
    @JvmField val title: MaterialTextView,
    @JvmField val variant: Int
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
