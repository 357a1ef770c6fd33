/*
 * Builds the account screen's view binding by inflating the account layout and looking up each
 * required child view in a fixed order. The object is itself a three-argument function, so it can
 * be passed wherever a binding factory taking an inflater, an optional parent and an attach flag
 * is expected. Each lookup is nested inside the previous one, so the first absent view stops the
 * chain and its id is kept. One exception naming that id is then thrown. Only when every lookup
 * succeeds is the binding built from the inflated root and the found views.
 */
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
import util.ViewFinder
import app.binding.AccountFragmentBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

/**
 * Stateless singleton with no fields, so the same instance can be shared by every caller.
 */
object AccountBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> AccountFragmentBinding {

    /**
     * Returns a binding for a fresh inflation on each call. A missing view surfaces as a
     * NullPointerException, and a found view of the wrong class surfaces as a ClassCastException
     * from the casts below.
     */
    override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup?, booleanValue: Boolean): AccountFragmentBinding {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which the ConstraintLayout cast at the end relies on. The parent is still used to
        // resolve the root's layout parameters.
        val view = inflater.inflate(R.layout.account_fragment, viewGroup, false)
        // Attaching is done by hand here instead. When the flag is true the parent must be
        // non-null, otherwise the !! throws before any view is looked up.
        if (booleanValue) {
            viewGroup!!.addView(view)
        }
        // Id of the first required view that is missing
        val i: Int
        // Lookups run top to bottom in this order, so when several views are absent the error
        // names the one nearest the start of the chain. For example, with both btnSignOut and
        // loading missing, the message names btnSignOut and loading is never searched for. The
        // nullable cast turns a missing view into null, while a found view of another class
        // throws.
        val imageButton = ViewFinder.findChildViewById(view, R.id.st_back_button) as ImageButton?
        if (imageButton != null) {
            val materialButton = ViewFinder.findChildViewById(view, R.id.btnDeleteAccount) as MaterialButton?
            if (materialButton != null) {
                val materialButton2 = ViewFinder.findChildViewById(view, R.id.btnRestorePurchase) as MaterialButton?
                if (materialButton2 != null) {
                    val materialButton3 = ViewFinder.findChildViewById(view, R.id.btnSignOut) as MaterialButton?
                    if (materialButton3 != null) {
                        val constraintLayout = ViewFinder.findChildViewById(view, R.id.accountHeader) as ConstraintLayout?
                        if (constraintLayout != null) {
                            val constraintLayout2 = ViewFinder.findChildViewById(view, R.id.accountInfoLayout) as ConstraintLayout?
                            if (constraintLayout2 != null) {
                                val constraintLayout3 = ViewFinder.findChildViewById(view, R.id.accountSubscriptionLayout) as ConstraintLayout?
                                if (constraintLayout3 != null) {
                                    val recyclerView = ViewFinder.findChildViewById(view, R.id.devicesRecycler) as RecyclerView?
                                    if (recyclerView != null) {
                                        val appCompatImageView = ViewFinder.findChildViewById(view, R.id.imgAccountAvatar) as AppCompatImageView?
                                        if (appCompatImageView != null) {
                                            val appCompatImageView2 = ViewFinder.findChildViewById(view, R.id.imgDevicesArrow) as AppCompatImageView?
                                            if (appCompatImageView2 != null) {
                                                val imageView = ViewFinder.findChildViewById(view, R.id.imgSubClose) as ImageView?
                                                if (imageView != null) {
                                                    val constraintLayout4 = ViewFinder.findChildViewById(view, R.id.layoutDevices) as ConstraintLayout?
                                                    if (constraintLayout4 != null) {
                                                        val constraintLayout5 = ViewFinder.findChildViewById(view, R.id.layoutPackage) as ConstraintLayout?
                                                        if (constraintLayout5 != null) {
                                                            val progressBar = ViewFinder.findChildViewById(view, R.id.loading) as ProgressBar?
                                                            if (progressBar != null) {
                                                                // No cast here because the divider may be any View
                                                                // type; only its presence is checked.
                                                                val view2: View? = ViewFinder.findChildViewById(view, R.id.accountDivider)
                                                                if (view2 != null) {
                                                                    val textView = ViewFinder.findChildViewById(view, R.id.txtAccountTitle) as TextView?
                                                                    if (textView != null) {
                                                                        val materialTextView2 = ViewFinder.findChildViewById(view, R.id.txtDevicesCount) as MaterialTextView?
                                                                        if (materialTextView2 != null) {
                                                                            val materialTextView3 = ViewFinder.findChildViewById(view, R.id.txtPackageName) as MaterialTextView?
                                                                            if (materialTextView3 != null) {
                                                                                val materialTextView4 = ViewFinder.findChildViewById(view, R.id.txtPackageUpgrade) as MaterialTextView?
                                                                                if (materialTextView4 != null) {
                                                                                    val materialTextView5 = ViewFinder.findChildViewById(view, R.id.txtUserId) as MaterialTextView?
                                                                                    if (materialTextView5 != null) {
                                                                                        // The last required view is only checked for
                                                                                        // presence and is not kept in a local.
                                                                                        if ((ViewFinder.findChildViewById(view, R.id.txtUserName) as MaterialTextView?) != null) {
                                                                                            // Built only when every lookup above succeeds. The
                                                                                            // root must be a ConstraintLayout or this cast
                                                                                            // throws, and the views are passed in the order the
                                                                                            // binding's constructor declares them.
                                                                                            return AccountFragmentBinding(view as ConstraintLayout, imageButton, materialButton, materialButton2, materialButton3, recyclerView, appCompatImageView2, imageView, constraintLayout4, constraintLayout5, view2, textView, materialTextView2, materialTextView4, materialTextView5)
                                                                                        }
                                                                                        // Reached when every view before txtUserName was
                                                                                        // found but txtUserName itself was not. Each else
                                                                                        // branch below records the id that failed at its own
                                                                                        // depth.
                                                                                        i = R.id.txtUserName
                                                                                    } else {
                                                                                        i = R.id.txtUserId
                                                                                    }
                                                                                } else {
                                                                                    i = R.id.txtPackageUpgrade
                                                                                }
                                                                            } else {
                                                                                i = R.id.txtPackageName
                                                                            }
                                                                        } else {
                                                                            i = R.id.txtDevicesCount
                                                                        }
                                                                    } else {
                                                                        i = R.id.txtAccountTitle
                                                                    }
                                                                } else {
                                                                    i = R.id.accountDivider
                                                                }
                                                            } else {
                                                                i = R.id.loading
                                                            }
                                                        } else {
                                                            i = R.id.layoutPackage
                                                        }
                                                    } else {
                                                        i = R.id.layoutDevices
                                                    }
                                                } else {
                                                    i = R.id.imgSubClose
                                                }
                                            } else {
                                                i = R.id.imgDevicesArrow
                                            }
                                        } else {
                                            i = R.id.imgAccountAvatar
                                        }
                                    } else {
                                        i = R.id.devicesRecycler
                                    }
                                } else {
                                    i = R.id.accountSubscriptionLayout
                                }
                            } else {
                                i = R.id.accountInfoLayout
                            }
                        } else {
                            i = R.id.accountHeader
                        }
                    } else {
                        i = R.id.btnSignOut
                    }
                } else {
                    i = R.id.btnRestorePurchase
                }
            } else {
                i = R.id.btnDeleteAccount
            }
        } else {
            // Outermost branch: the back button is the first view checked, so its absence is
            // reported before anything else is searched.
            i = R.id.st_back_button
        }
        // Shared exit for every failing branch. getResourceName turns the stored id into its full
        // package:type/entry name; for example, the name ends in id/txtUserId when the user id
        // view was missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
    }
}
