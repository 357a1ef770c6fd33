/*
 * Starts asynchronous loading of the location screen's embedded map and hands the ready map to
 * MapReadyListener.
 */
package location

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.maps.SupportMapFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.location_fragment.LocationFragment

/**
 * Requests the map only when ViewUtils.isNetworkAvailable reports true; otherwise shows a connection error.
 */
class LocationMapCoroutine(val fragment: LocationFragment) {
    operator fun invoke(){
        if (ViewUtils.isNetworkAvailable(fragment.requireContext()))
        {
            // The map fragment lives in the child fragment manager; if it is absent, the safe call
            // skips the request silently.
            val mapFragment = fragment.childFragmentManager.findFragmentById(R.id.mapLocation) as SupportMapFragment?
            mapFragment?.getMapAsync(MapReadyListener(fragment))
        }
        else
        {
            // With no attached activity, no toast is shown.
            fragment.activity?.let { ViewUtils.showToast(it, fragment.getString(R.string.connectionerror)) }
        }
    }

}
