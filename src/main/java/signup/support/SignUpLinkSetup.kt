/*
 * Turns parts of the sign-up screen's text into tappable gradient links. Mode 0 links the sign_in
 * substring inside the have_account text of txtSignIn to SignUpClickAction code 6. Any other mode
 * links the terms and privacy_policy substrings inside terms_and_privacy in txtPrivacy to codes 4
 * and 5. Each link is a GradientClickableSpan coloured with grediant_1 and grediant_2. The
 * fragment must be attached when run() executes, since requireContext throws otherwise.
 */
package signup.support

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import app.binding.SignupFragmentBinding
import app.crash.GradientClickableSpan
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.signup_fragment.SignUpFragment
import androidx.core.content.ContextCompat

class SignUpLinkSetup(
    private val fragment: SignUpFragment,
    private val binding: SignupFragmentBinding,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val fullText = fragment.getString(R.string.have_account)
                val spannable = SpannableString(fullText)

                val targetText = fragment.getString(R.string.sign_in)
                val color1 = ContextCompat.getColor(fragment.requireContext(), R.color.grediant_1)
                val color2 = ContextCompat.getColor(fragment.requireContext(), R.color.grediant_2)

                // Only the first occurrence is linked, and the target must appear in fullText: if
                // it is missing, indexOf gives -1, so a 7-character target yields the range -1 to
                // 6 and setSpan throws an IndexOutOfBoundsException.
                val startIndex = fullText.indexOf(targetText)
                val endIndex = startIndex + targetText.length

                // Code 6 falls into SignUpClickAction's else branch, which calls openSignIn.
                val clickAction = SignUpClickAction(fragment, 6)
                val clickableSpan = GradientClickableSpan(
                    binding.txtSignIn,
                    color1,
                    color2,
                    clickAction
                )

                // With an exclusive-exclusive span, text inserted at either edge does not join the
                // link.
                spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.txtSignIn.apply {
                    text = spannable
                    // ClickableSpan taps are delivered only through a LinkMovementMethod; the
                    // transparent highlight hides the default selection colour on tap.
                    movementMethod = LinkMovementMethod.getInstance()
                    highlightColor = Color.TRANSPARENT
                }
            }
            else -> {
                val fullText = fragment.getString(R.string.terms_and_privacy)

                val spannable = SpannableString(fullText)

                val targetText1 = fragment.getString(R.string.terms)
                val targetText2 = fragment.getString(R.string.privacy_policy)
                val color1 = ContextCompat.getColor(fragment.requireContext(), R.color.grediant_1)
                val color2 = ContextCompat.getColor(fragment.requireContext(), R.color.grediant_2)

                val startIndex1 = fullText.indexOf(targetText1)
                val endIndex1 = startIndex1 + targetText1.length

                val startIndex2 = fullText.indexOf(targetText2)
                val endIndex2 = startIndex2 + targetText2.length

                // Code 4 makes SignUpClickAction open the terms page link, and code 5 below opens
                // the privacy policy page link.
                val clickAction1 = SignUpClickAction(fragment, 4)
                val clickableSpan1 = GradientClickableSpan(
                    binding.txtPrivacy,
                    color1,
                    color2,
                    clickAction1
                )
                spannable.setSpan(clickableSpan1, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val clickAction2 = SignUpClickAction(fragment, 5)
                val clickableSpan2 = GradientClickableSpan(
                    binding.txtPrivacy,
                    color1,
                    color2,
                    clickAction2
                )
                // The two spans are set independently; if the substrings overlap, both spans cover
                // the shared characters.
                spannable.setSpan(clickableSpan2, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.txtPrivacy.apply {
                    text = spannable
                    movementMethod = LinkMovementMethod.getInstance()
                    highlightColor = Color.TRANSPARENT
                }
            }
        }
    }
}
