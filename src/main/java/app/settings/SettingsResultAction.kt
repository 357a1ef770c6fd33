/*
 * A Function1 callback receives a boolean, such as from the interstitials that SettingsClickAction
 * shows, and acts on the id chosen at construction. Every id except 4 ignores the argument and
 * only navigates: 0 and 1 go to settings, 2 and 3 to language, 5 and 6 to VPN, and 7 and
 * everything else to download. Id 4 hides the loading view and saves the argument under
 * "premium_user". When the fragment's isPremium flag is set, id 4 clears the flag and shows either
 * a success toast or a cancel snackbar.
 */
package app.settings

import android.os.Bundle
import androidx.core.content.edit
import dialogs.DialogUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.settings_fragment.SettingsFragment
import navigation.NavigationUtils
import prefs.AppPreferences

class SettingsResultAction(
    private val fragment: SettingsFragment,
    private val id: Int,
) : Function1<Boolean, Unit> {
    public override fun invoke(premium_user: Boolean) {
        when (id) {
            0, 1 -> NavigationUtils.navigate(fragment, R.id.o_settings_fragment, null)
            2 -> {
                NavigationUtils.navigate(
                    fragment,
                    R.id.language_fr,
                    Bundle().apply { putBoolean("ARG_FROM_SETTINGS", true) },
                )
            }
            3 -> {
                NavigationUtils.navigate(
                    fragment,
                    R.id.language_fr,
                    Bundle().apply { putBoolean("ARG_FROM_SETTINGS", true) },
                )
            }
            4 -> {
                ViewUtils.hide(fragment.binding!!.loadingAnim)
                AppPreferences.prefs!!.edit {
                    putBoolean(
                        "premium_user",
                        premium_user,
                    )
                    apply()
                }
                // isPremium works as a one-shot flag. Clearing it means later id-4 calls still
                // save the value but show no message until the flag is set again.
                if (fragment.isPremium) {
                    fragment.isPremium = false
                    if (premium_user ==
                        true
                    ) {
                        fragment.activity?.let { ctx ->
                            ViewUtils.showToast(ctx, fragment.getString(R.string.purchase_successful))
                        }
                    } else {
                        if (fragment.activity != null) {
                            DialogUtils.showSnackbar(
                                fragment.binding!!.rootSettings,
                                fragment.getString(R.string.purchase_cancel),
                            )
                        }
                    }
                }
            }
            5 -> NavigationUtils.navigate(fragment, R.id.navigation_vpn, null)
            6 -> NavigationUtils.navigate(fragment, R.id.navigation_vpn, null)
            7 -> NavigationUtils.navigate(fragment, R.id.o_download_fragment, null)
            else -> NavigationUtils.navigate(fragment, R.id.o_download_fragment, null)
        }
    }
}
