/*
 * Inserts the given offer string into the premium HTML string resource and parses it on the
 * caller's dispatcher. It then switches to the main dispatcher to run SetTextCoroutine with the
 * target view and the parsed text.
 */
package premium.binding

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.text.Html
import android.widget.TextView

suspend fun onViewCreatedHtmlTextCoroutine(
    fragment: PremiumFragment,
    offerTextFormatted: String,
    finalTextView: TextView
) {
                val spannedText = Html.fromHtml(fragment.getString(R.string.premium_offer_html, offerTextFormatted))
                withContext(Dispatchers.Main, SetTextCoroutine(finalTextView, spannedText, null) as suspend CoroutineScope.() -> Unit)
            }
