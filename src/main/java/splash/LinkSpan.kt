/*
 * Clickable span for the consent text: type 0 opens the privacy policy page, any other type opens
 * the terms page, and every type draws as underlined text in the link colour.
 */
package splash

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.openLink
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment

class LinkSpan(
    fragment: SplashFragment,
    consentString: TextView,
    type: Int
) : ClickableSpan() {

    private val mFragment = fragment
    private val mConsentString = consentString
    private val mType = type

    override fun onClick(widget: View) {


        when (mType) {
            // activity?. turns a click on a detached fragment into a no-op.
            0 -> { mFragment.activity?.openLink("https://app-site.example/privacypolicy")
            }

            else -> {
                mFragment.activity?.openLink("https://app-site.example/terms-and-conditions")
            }
        }
    }

    override fun updateDrawState(drawState: TextPaint) {
        // super applies the default link styling first; both branches then set the same underline
        // and take the link colour from the consent TextView's context.
        when (mType) {
            0 -> {
                super.updateDrawState(drawState)
                drawState.isUnderlineText = true
                drawState.color = ContextCompat.getColor(mConsentString.context, R.color.link)
            }

            else -> {
                super.updateDrawState(drawState)
                drawState.isUnderlineText = true
                drawState.color = ContextCompat.getColor(mConsentString.context, R.color.link)
            }


        }

    }
}
