/*
 * Building blocks for the sign-up screen's legal links: a span that draws its text in a fixed
 * colour and runs a callback, plus constants and helpers that open the legal pages through
 * openLink.
 */
package utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.openLink

/** A link span in one colour, without underline, that runs [onClick]. */
class ColorClickableSpan(private val color: Int, private val onClick: () -> Unit) : ClickableSpan() {
    /**
     * The clicked view is ignored; only the stored callback runs.
     */
    override fun onClick(widget: View) = onClick()

    /**
     * The base draw state is not applied, so the link colour and underline come only from the two
     * settings here.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}

/** The sign-up screen's legal links (the same pages as signup.support.SignUpClickAction). */
object Constants {
    const val TERMS_AND_CONDITION_LINK = "https://app-site.example/terms-and-conditions"
    const val PRIVACY_POLICY_LINK = "https://app-site.example/privacypolicy"

    fun openLinkInBrowser(context: Context, url: String) = context.openLink(url)

    /**
     * Only the terms page has a shortcut here; the privacy page's constant has to be passed to
     * openLinkInBrowser.
     */
    fun openTermsAndCondition(context: Context) = openLinkInBrowser(context, TERMS_AND_CONDITION_LINK)
}
