/*
 * Stores the ready map on the fragment, then starts a location fetch on the IO dispatcher.
 */
package location

import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.location_fragment.LocationFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapReadyListener(val fragment: LocationFragment):OnMapReadyCallback {
    override fun onMapReady(it: GoogleMap) {
        fragment.googleMap=it
        val viewModel = fragment.viewModel
        // Launched in viewModelScope, so the fetch is cancelled only when the ViewModel is
        // cleared, not with the fragment's view.
        viewModel.viewModelScope.launch(Dispatchers.IO) { LocationFetcher(viewModel).fetch() }
    }
}
