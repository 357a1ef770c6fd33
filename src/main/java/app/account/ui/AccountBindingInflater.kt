package app.account.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import util.ViewFinder as AnalyticsManager
import app.binding.AccountFragmentBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/**
 * Inflates the account screen and binds its required views; any missing view makes it throw
 * instead of returning a partial binding.
 */
object AccountBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> AccountFragmentBinding {

    /**
     * When booleanValue is true the view is attached to viewGroup, which must then be non-null or
     * the assertion throws.
     */
    override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup?, booleanValue: Boolean): AccountFragmentBinding {
        // Always inflated without attaching, so attaching happens once, below, only when
        // requested.
        val view = inflater.inflate(2131558428, viewGroup, false)
        if (booleanValue) {
            viewGroup!!.addView(view)
        }
        // Id of the first required view that is missing
        val i: Int
        // Views are checked in a fixed order; the first one absent from the layout stops the
        // chain.
        val imageButton = AnalyticsManager.findChildViewById(view, 2131361929) as ImageButton?
        if (imageButton != null) {
            val materialButton = AnalyticsManager.findChildViewById(view, 2131361974) as MaterialButton?
            if (materialButton != null) {
                val materialButton2 = AnalyticsManager.findChildViewById(view, 2131361995) as MaterialButton?
                if (materialButton2 != null) {
                    val materialButton3 = AnalyticsManager.findChildViewById(view, 2131362000) as MaterialButton?
                    if (materialButton3 != null) {
                        val constraintLayout = AnalyticsManager.findChildViewById(view, 2131362069) as ConstraintLayout?
                        if (constraintLayout != null) {
                            val constraintLayout2 = AnalyticsManager.findChildViewById(view, 2131362070) as ConstraintLayout?
                            if (constraintLayout2 != null) {
                                val constraintLayout3 = AnalyticsManager.findChildViewById(view, 2131362073) as ConstraintLayout?
                                if (constraintLayout3 != null) {
                                    val recyclerView = AnalyticsManager.findChildViewById(view, 2131362108) as RecyclerView?
                                    if (recyclerView != null) {
                                        val appCompatImageView = AnalyticsManager.findChildViewById(view, 2131362283) as AppCompatImageView?
                                        if (appCompatImageView != null) {
                                            val appCompatImageView2 = AnalyticsManager.findChildViewById(view, 2131362290) as AppCompatImageView?
                                            if (appCompatImageView2 != null) {
                                                val imageView = AnalyticsManager.findChildViewById(view, 2131362304) as ImageView?
                                                if (imageView != null) {
                                                    val constraintLayout4 = AnalyticsManager.findChildViewById(view, 2131362395) as ConstraintLayout?
                                                    if (constraintLayout4 != null) {
                                                        val constraintLayout5 = AnalyticsManager.findChildViewById(view, 2131362396) as ConstraintLayout?
                                                        if (constraintLayout5 != null) {
                                                            val progressBar = AnalyticsManager.findChildViewById(view, 2131362397) as ProgressBar?
                                                            if (progressBar != null) {
                                                                // Found as a plain View, so any view type with this
                                                                // id passes.
                                                                val view2: View? = AnalyticsManager.findChildViewById(view, 2131363046)
                                                                if (view2 != null) {
                                                                    val textView = AnalyticsManager.findChildViewById(view, 2131363090) as TextView?
                                                                    if (textView != null) {
                                                                        val materialTextView2 = AnalyticsManager.findChildViewById(view, 2131363107) as MaterialTextView?
                                                                        if (materialTextView2 != null) {
                                                                            val materialTextView3 = AnalyticsManager.findChildViewById(view, 2131363133) as MaterialTextView?
                                                                            if (materialTextView3 != null) {
                                                                                val materialTextView4 = AnalyticsManager.findChildViewById(view, 2131363134) as MaterialTextView?
                                                                                if (materialTextView4 != null) {
                                                                                    val materialTextView5 = AnalyticsManager.findChildViewById(view, 2131363164) as MaterialTextView?
                                                                                    if (materialTextView5 != null) {
                                                                                        // This view must exist, although it is not passed
                                                                                        // into the binding.
                                                                                        if ((AnalyticsManager.findChildViewById(view, 2131363166) as MaterialTextView?) != null) {
                                                                                            // Some views found above, such as the three
                                                                                            // constraint layouts and the first image view, are
                                                                                            // checked but not passed into the binding.
                                                                                            return AccountFragmentBinding(view as ConstraintLayout, imageButton, materialButton, materialButton2, materialButton3, recyclerView, appCompatImageView2, imageView, constraintLayout4, constraintLayout5, view2, textView, materialTextView2, materialTextView4, materialTextView5)
                                                                                        }
                                                                                        i = 2131363166
                                                                                    } else {
                                                                                        i = 2131363164
                                                                                    }
                                                                                } else {
                                                                                    i = 2131363134
                                                                                }
                                                                            } else {
                                                                                i = 2131363133
                                                                            }
                                                                        } else {
                                                                            i = 2131363107
                                                                        }
                                                                    } else {
                                                                        i = 2131363090
                                                                    }
                                                                } else {
                                                                    i = 2131363046
                                                                }
                                                            } else {
                                                                i = 2131362397
                                                            }
                                                        } else {
                                                            i = 2131362396
                                                        }
                                                    } else {
                                                        i = 2131362395
                                                    }
                                                } else {
                                                    i = 2131362304
                                                }
                                            } else {
                                                i = 2131362290
                                            }
                                        } else {
                                            i = 2131362283
                                        }
                                    } else {
                                        i = 2131362108
                                    }
                                } else {
                                    i = 2131362073
                                }
                            } else {
                                i = 2131362070
                            }
                        } else {
                            i = 2131362069
                        }
                    } else {
                        i = 2131362000
                    }
                } else {
                    i = 2131361995
                }
            } else {
                i = 2131361974
            }
        } else {
            i = 2131361929
        }
        // Reached only when a lookup failed; the message names the view by its resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
    }
}
