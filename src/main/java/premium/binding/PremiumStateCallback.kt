/*
 * A callback that the premium fragment receives for billing results, where the type code decides
 * how the single argument is read. Types 0 and 1 move to the next screen. Type 2 takes a map of
 * product details, picks one by the fragment's entry flag, fills price labels from its weekly,
 * monthly and yearly offers, and updates the offer text and offer type. Type 3 does nothing. Any
 * other type treats the argument as a success flag and hides the loading animation. Each branch
 * that touches views casts the fragment's binding to FragmentPremiumBinding.
 */
package premium.binding

import app.binding.FragmentPremiumBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class PremiumStateCallback(
    val fragment: PremiumFragment,
    val type: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        val fragment = this.fragment
        when (type) {
            0 -> {
                fragment.navigateToNextScreen()
            }
            1 -> {
                fragment.navigateToNextScreen()
            }
            2 -> {
                // Unchecked cast: for type 2 the argument must be a map from product id to
                // ProductDetails, or this throws.
                val details = p1 as Map<String?, com.android.billingclient.api.ProductDetails>
                // The flags are checked in this order and the first true one wins. Premium and
                // account entry share the same product key, and if no flag is set the result is
                // null, which skips the rest of this branch.
                fragment.fallbackProductDetails = when {
                    fragment.fromSplash -> {
                        val detail = details.get("splash_iap_ret_135_wmy")
                        detail
                    }
                    fragment.fromSplashReturning -> {
                        // Plans 1, 2 and 3 pick the weekly, monthly and yearly product; anything
                        // else picks weekly. A key missing from the map yields null.
                        val selectedProduct = when (fragment.viewModel.planState.selectedPlan) {
                            1 -> "exp_splash_iap_ftu_135_weekly"
                            2 -> "exp_splash_iap_ftu_135_monthly"
                            3 -> "exp_splash_iap_ftu_135_yearly"
                            else -> "exp_splash_iap_ftu_135_weekly"
                        }
                        val detail = details.get(selectedProduct)
                        detail
                    }
                    fragment.fromPremium -> {
                        val detail = details.get("new_ui_home_iap_dialog")
                        detail
                    }
                    fragment.fromAccount -> {
                        val detail = details.get("new_ui_home_iap_dialog")
                        detail
                    }
                    fragment.fromMore -> {
                        val detail = details.get("new_ui_more_iap_dialog")
                        detail
                    }
                    fragment.fromServerClick -> {
                        val detail = details.get("new_server_strategy")
                        detail
                    }
                    fragment.fromExtraTime -> {
                        val detail = details.get("new_ui_extratime")
                        detail
                    }
                    fragment.fromGiftBox -> {
                        val detail = details.get("new_ui_giftbox")
                        detail
                    }
                    else -> {
                        null
                    }
                }
                val product = fragment.fallbackProductDetails
                if (product != null) {
                    // Offers are looked up by billing period; any missing offer leaves its price
                    // null, and that price's blocks below are skipped.
                    val p1wOffer = fragment.findOffer(product, "P1W")
                    val p1mOffer = fragment.findOffer(product, "P1M")
                    val p1yOffer = fragment.findOffer(product, "P1Y")
                    val p3dOffer = fragment.findOffer(product, "P3D")
                    // Only the first pricing phase's formatted price is used; an empty phase list
                    // would throw here rather than return null.
                    val weeklyPrice = p1wOffer?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                    val monthlyPrice = p1mOffer?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                    val yearlyPrice = p1yOffer?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                    val yearlyTrialPhase = p3dOffer?.pricingPhases?.pricingPhaseList?.get(0)
                    // The yearly, monthly and weekly blocks write some of the same views in this
                    // order, so the later price wins. Example: with all three prices present,
                    // header.title and countdown.yearlyTrialC end with the weekly text, and
                    // premiumCard.subtitle ends with the monthly text.
                    if (yearlyPrice != null) {
                        fragment.yearlyPrice = yearlyPrice
                        (fragment.binding as FragmentPremiumBinding).header.title.text = fragment.getString(R.string.premium_price_yearly, yearlyPrice)
                        (fragment.binding as FragmentPremiumBinding).giftBox.action.text = fragment.getString(R.string.premium_price_yearly, yearlyPrice)
                        (fragment.binding as FragmentPremiumBinding).premiumCard.subtitle.text = fragment.getString(R.string.premium_price_yearly, yearlyPrice)
                        (fragment.binding as FragmentPremiumBinding).countdown.yearlyTrialC.text = fragment.getString(R.string.premium_price_yearly, yearlyPrice)
                        (fragment.binding as FragmentPremiumBinding).premiumCard.amount.text = yearlyPrice
                        (fragment.binding as FragmentPremiumBinding).header.value.text = yearlyPrice
                    }
                    if (monthlyPrice != null) {
                        fragment.monthlyPrice = monthlyPrice
                        (fragment.binding as FragmentPremiumBinding).premiumCard.price.text = monthlyPrice
                        (fragment.binding as FragmentPremiumBinding).premiumCard.subtitle.text = fragment.getString(R.string.premium_price_monthly, monthlyPrice)
                        (fragment.binding as FragmentPremiumBinding).header.amount.text = monthlyPrice
                        (fragment.binding as FragmentPremiumBinding).countdown.yearlyTrialC.text = fragment.getString(R.string.premium_price_monthly, monthlyPrice)
                        (fragment.binding as FragmentPremiumBinding).header.title.text = fragment.getString(R.string.premium_price_monthly, monthlyPrice)
                    }
                    if (weeklyPrice != null) {
                        fragment.weeklyPrice = weeklyPrice
                        (fragment.binding as FragmentPremiumBinding).header.label.text = weeklyPrice
                        (fragment.binding as FragmentPremiumBinding).countdown.yearlyTrialC.text = fragment.getString(R.string.premium_price_weekly, weeklyPrice)
                        (fragment.binding as FragmentPremiumBinding).header.title.text = fragment.getString(R.string.premium_price_weekly, weeklyPrice)
                    }
                    // For the splash sources, the monthly and weekly blocks below run afterwards
                    // and overwrite both the description and offerType. With all three prices from
                    // splash, the final offerType is weekly-freetrial. The other sources keep
                    // their yearly text and offer type, and only gift-box entry uses
                    // yearly-discount.
                    if (yearlyPrice != null) {
                        when {
                            fragment.fromSplash -> {
                                fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).header.desc, yearlyPrice)
                                fragment.offerType = "yearly-freetrial"
                            }
                            fragment.fromSplashReturning -> {
                                fragment.updatePriceText((fragment.binding as FragmentPremiumBinding).countdown.desc, yearlyPrice)
                                fragment.offerType = "yearly-freetrial"
                            }
                            fragment.fromPremium -> {
                                fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).premiumCard.desc, yearlyPrice)
                                fragment.offerType = "yearly-freetrial"
                            }
                            fragment.fromAccount -> {
                                fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).premiumCard.desc, yearlyPrice)
                                fragment.offerType = "yearly-freetrial"
                            }
                            fragment.fromMore -> {
                                fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).premiumCard.desc, yearlyPrice)
                                fragment.offerType = "yearly-freetrial"
                            }
                            fragment.fromGiftBox -> {
                                fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).giftBox.desc, yearlyPrice)
                                fragment.offerType = "yearly-discount"
                            }
                            fragment.fromExtraTime -> {
                                fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).premiumCard.desc, yearlyPrice)
                                fragment.offerType = "yearly-freetrial"
                            }
                            fragment.fromServerClick -> {
                                fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).premiumCard.desc, yearlyPrice)
                                fragment.offerType = "yearly-freetrial"
                            }
                        }
                    }
                    if (monthlyPrice != null) {
                        when {
                            fragment.fromSplash -> {
                                fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).header.desc, monthlyPrice)
                                fragment.offerType = "monthly-freetrial"
                            }
                            fragment.fromSplashReturning -> {
                                fragment.updatePriceText((fragment.binding as FragmentPremiumBinding).countdown.desc, monthlyPrice)
                                fragment.offerType = "monthly-freetrial"
                            }
                        }
                    }
                    if (weeklyPrice != null) {
                        when {
                            fragment.fromSplash -> {
                                fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).header.desc, weeklyPrice)
                                // Writes the weekly text again 100 ms later on the fragment's
                                // lifecycle scope, so it replaces anything written to header.desc
                                // in the meantime.
                                fragment.lifecycleScope.launch { delay(100); fragment.updateOfferText((fragment.binding as FragmentPremiumBinding).header.desc, weeklyPrice) }
                                fragment.offerType = "weekly-freetrial"
                            }
                            fragment.fromSplashReturning -> {
                                fragment.updatePriceText((fragment.binding as FragmentPremiumBinding).countdown.desc, weeklyPrice)
                                fragment.offerType = "weekly-freetrial"
                            }
                        }
                    }
                    // Set only when a product was found, so a failed lookup leaves the previous
                    // selection in place.
                    fragment.selectedProductDetails = fragment.fallbackProductDetails
                }
            }
            3 -> {
            }
            else -> {
                // Unchecked cast: for the remaining types the argument must be a Boolean. The
                // loading animation is hidden in both cases, and false also shows a billing-failed
                // toast.
                val loading = p1 as Boolean
                val binding = fragment.binding as FragmentPremiumBinding
                val loadingAnim = binding.loadingAnim
                ViewUtils.hide(loadingAnim)
                if (!loading) {
                    // If the fragment is detached, no toast is shown and the callback returns
                    // quietly.
                    val activity = fragment.activity ?: return
                    val string = fragment.getString(R.string.premium_billing_failed)
                    ViewUtils.showToast(activity, string)
                }
            }
        }
    }
}
