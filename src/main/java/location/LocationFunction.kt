/*
 * Zero-argument action that routes a fragment event by type code: 0 goes back, 1 shows an
 * interstitial, and 2 or any other value opens premium.
 */
package location

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.location_fragment.LocationFragment

import app.ads.InterstitialAdManager

class LocationFunction(val fragment:LocationFragment,val type: Int):Function0<Unit> {
    override fun invoke() {
        when(type)
       {
           0->{
                fragment.onBackClicked()
           }
           1->{
               // requireActivity throws if the fragment has no activity when this runs.
               InterstitialAdManager.showInterstitial(fragment.requireActivity(),LocationBannerCallback(fragment,0))
           }
           2->{
               fragment.onPremiumClicked()
           }
           else->{
               fragment.onPremiumClicked()
           }
       }
    }
}
