/*
 * Shows where the device, or the connected server, appears to be: a map marker plus IP, city and
 * country text. The view model belongs to the activity and is built through
 * ActivityViewModelProvider, which gives the store, the extras and the factory. onViewReady wires
 * the clicks, hides the premium entries for premium users, starts the map setup and runs the
 * location fetch on the IO dispatcher. onDataLoaded then fills in the text and, once googleMap is
 * set, moves the marker. Back first goes through the banner task and only then calls leaveScreen.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.location_fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import app.binding.LocationBinding
import app.ui.BaseFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import extensions.setOnClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location.ActivityViewModelProvider
import location.LocationBannerTask
import location.LocationBindingInflater
import location.LocationFetcher
import location.LocationFunction
import location.LocationMapCoroutine
import location.LocationResponse
import location.LocationViewModel
import prefs.AppPreferences
import java.util.Locale

/**
 * Current location screen: a map of the device's (or, while connected, the server's) position and
 * the IP, city and country from the location look-ups; a banner for non-premium users. Back shows
 * the interstitial first.
 */
class LocationFragment : BaseFragment<LocationBinding, LocationResponse, LocationViewModel>() {

    /** The activity's location view model (built by the activity's factory). */
    @get:JvmName("viewModelInstance") val viewModel: LocationViewModel by createViewModelLazy(
        LocationViewModel::class,
        { ActivityViewModelProvider(this, 0)() as ViewModelStore },
        { ActivityViewModelProvider(this, 1)() as CreationExtras },
        { ActivityViewModelProvider(this, 2)() as ViewModelProvider.Factory }
    )

    /**
     * Stays null until it is set from outside this class. While it is null, onDataLoaded updates
     * only the text.
     */
    var googleMap: GoogleMap? = null

    /**
     * Holds the last LocationResponse that onDataLoaded received.
     */
    private var lastLocation: LocationResponse? = null

    override fun getViewModel(): LocationViewModel = viewModel

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LocationBinding =
        LocationBindingInflater

    override fun onViewReady() {
        binding!!.apply {
            arrowBack.setOnClick(LocationFunction(this@LocationFragment, 0))
            btnPremium.setOnClick(LocationFunction(this@LocationFragment, 2))
            ivPremium.setOnClick(LocationFunction(this@LocationFragment, 3))
            // If prefs is null, the comparison is false, so the premium button and icon stay
            // visible.
            if (AppPreferences.prefs?.getBoolean("premium_user", false) == true) {
                ViewUtils.hide(btnPremium)
                ViewUtils.hide(ivPremium)
            }
        }
        // The map loads the location again once it is ready, to place the marker.
        LocationMapCoroutine(this)()
        // The fetch runs in the view model's scope, so it is not tied to this fragment's view and
        // is cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO) { LocationFetcher(viewModel).fetch() }
        binding!!.root.post(LocationBannerTask(this, 2))
    }

    override fun onDataLoaded(data: LocationResponse) {
        lastLocation = data
        binding?.apply {
            ViewUtils.hide(progressBar)
            ViewUtils.hide(serverListLoader)
            // An empty code gives empty text rather than a lookup. For a code such as "US",
            // displayCountry gives the name in the default locale, for example "United States".
            val country = if (data.countryCode.isEmpty()) "" else Locale("", data.countryCode).displayCountry
            // The location_details string takes the IP, city and country in that order.
            tvYLoc.text = getString(R.string.location_details, data.ip, data.city, country)
        }
        googleMap?.let { map ->
            val position = LatLng(data.latitude, data.longitude)
            // Clears the earlier marker first, so only the latest location is ever marked.
            map.clear()
            map.addMarker(MarkerOptions().position(position).title(data.city))
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10f))
        }
    }

    /**
     * System back takes the same path as the arrow, so the interstitial step applies to both.
     */
    override fun navigateBack() = onBackClicked()

    /** Back (arrow or system): the interstitial first, then leave (LocationBannerCallback kind 0). */
    fun onBackClicked() {
        LocationBannerTask(this, 0).run()
    }

    /**
     * Calls the base class's navigateBack directly. The override would only loop back into
     * onBackClicked.
     */
    fun leaveScreen() = super.navigateBack()

    fun onPremiumClicked() {
        // findNavController fails on a fragment that is no longer added, so a late click is
        // ignored.
        if (isAdded) findNavController().navigate(R.id.o_premium_fragment)
    }
}
