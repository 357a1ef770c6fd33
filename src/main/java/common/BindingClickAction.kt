/*
 * Builds a plain-text send intent whose subject is the app name and whose text is the store page
 * link for the running package. It wraps the intent in a chooser titled with the share string and
 * starts it from the binding root's context.
 */
package common

import android.content.Intent
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import databinding.SettingsFragmentBinding

/**
 * A click action on the settings binding; id 20 shares the app: a send intent with the store link,
 * through the chooser.
 */
class BindingClickAction(private val binding: SettingsFragmentBinding, private val id: Int) : () -> Unit {
    override fun invoke() {
        val context = binding.root.context
        val link = "https://play.google.com/store/apps/details?id=${context.packageName}"
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            putExtra(Intent.EXTRA_TEXT, link)
        }
        val chooser = Intent.createChooser(intent, context.getString(R.string.share_app))
        // The flag lets startActivity succeed even when the view's context is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
