/*
 * Inflates the sign-up layout and binds its required child views into a SignupFragmentBinding, or
 * throws a NullPointerException that names the first required view it could not find. The class
 * acts as a three-argument function taking an inflater, an optional parent and an attach flag. A
 * single shared instance, INFLATER, lets callers pass it wherever such a function is expected.
 * Lookups run in a fixed order, and missingId is set before each one, so the exception message
 * names the view whose lookup returned null.
 */
package signup.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SignupFragmentBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import util.ViewFinder
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The five constructor arguments go unchanged to FunctionReferenceImpl and describe the referenced
 * function; INFLATER passes arity 3, SignupFragmentBinding's class and the name "inflate".
 */
class SignUpBindingInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function3<LayoutInflater, ViewGroup?, Boolean, Any?> {
    /**
     * Narrows the declared Any? result to SignupFragmentBinding, so Kotlin callers that use the
     * class directly get the typed binding.
     */
    override fun invoke(
        inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
    ): SignupFragmentBinding {
        // Inflates with attachment always off, whatever the caller asked for, so the flag is
        // honoured in one place just below.
        val root = inflater.inflate(R.layout.signup_fragment, parent, false)
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, or this throws a
            // NullPointerException before any view lookup runs.
            parent!!.addView(root)
        }
        // Each required child is looked up in turn; the first missing one is reported
        var missingId = R.id.btnBack
        // Every lookup searches under the freshly inflated root, and the nesting means a later
        // lookup runs only if all earlier ones succeeded.
        val btnBack = ViewFinder.findChildViewById(root, R.id.btnBack) as ImageButton?
        if (btnBack != null) {
            missingId = R.id.btnSignUp
            val btnSignUp = ViewFinder.findChildViewById(root, R.id.btnSignUp) as MaterialButton?
            if (btnSignUp != null) {
                missingId = R.id.email
                val email = ViewFinder.findChildViewById(root, R.id.email) as TextInputEditText?
                if (email != null) {
                    missingId = R.id.password
                    val password = ViewFinder.findChildViewById(root, R.id.password) as TextInputEditText?
                    if (password != null) {
                        missingId = R.id.password1
                        val password1 = ViewFinder.findChildViewById(root, R.id.password1) as TextInputEditText?
                        if (password1 != null) {
                            missingId = R.id.linearLayoutCompat
                            // linearLayoutCompat is only checked for presence; the found view is
                            // discarded and is not part of the binding.
                            if ((ViewFinder.findChildViewById(root, R.id.linearLayoutCompat) as LinearLayoutCompat?) != null) {
                                missingId = R.id.textInputLayout
                                val textInputLayout = ViewFinder.findChildViewById(root, R.id.textInputLayout) as TextInputLayout?
                                if (textInputLayout != null) {
                                    missingId = R.id.textInputLayout1
                                    val textInputLayout1 = ViewFinder.findChildViewById(root, R.id.textInputLayout1) as TextInputLayout?
                                    if (textInputLayout1 != null) {
                                        missingId = R.id.singupLayout
                                        val singupLayout = ViewFinder.findChildViewById(root, R.id.singupLayout) as ConstraintLayout?
                                        if (singupLayout != null) {
                                            missingId = R.id.title1
                                            // title1, txtBlackFriday and title2 are likewise
                                            // presence checks whose results are not kept.
                                            if ((ViewFinder.findChildViewById(root, R.id.title1) as TextView?) != null) {
                                                missingId = R.id.view2
                                                val view2 = ViewFinder.findChildViewById(root, R.id.view2) as View?
                                                if (view2 != null) {
                                                    missingId = R.id.txtBlackFriday
                                                    if ((ViewFinder.findChildViewById(root, R.id.txtBlackFriday) as MaterialTextView?) != null) {
                                                        missingId = R.id.title2
                                                        if ((ViewFinder.findChildViewById(root, R.id.title2) as MaterialTextView?) != null) {
                                                            missingId = R.id.txtPrivacy
                                                            val txtPrivacy = ViewFinder.findChildViewById(root, R.id.txtPrivacy) as MaterialTextView?
                                                            if (txtPrivacy != null) {
                                                                missingId = R.id.txtSignIn
                                                                val txtSignIn = ViewFinder.findChildViewById(root, R.id.txtSignIn) as MaterialTextView?
                                                                if (txtSignIn != null) {
                                                                    // The layout's root view must be a ConstraintLayout,
                                                                    // or this cast throws a ClassCastException even
                                                                    // though every child was found.
                                                                    return SignupFragmentBinding(
                                                                        root as ConstraintLayout,
                                                                        btnBack,
                                                                        btnSignUp,
                                                                        email,
                                                                        password,
                                                                        password1,
                                                                        textInputLayout,
                                                                        textInputLayout1,
                                                                        singupLayout,
                                                                        view2,
                                                                        txtPrivacy,
                                                                        txtSignIn
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if btnBack and btnSignUp are found but email is not, missingId still holds
        // the email ID, and getResourceName turns it into the full resource name appended to the
        // message.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }

    companion object {
        @JvmField
        val INFLATER: SignUpBindingInflater = SignUpBindingInflater(
            3,
            SignupFragmentBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/valtavo/proxy/unblock/privatevpn/fastvpn/databinding/SignupFragmentBinding;",
            0
        )
    }
}
