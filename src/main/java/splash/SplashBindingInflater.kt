/*
 * Inflates the splash layout and wraps its root in FragmentSplashBinding, following the
 * LayoutInflater, parent and attach signature.
 */
package splash

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding.FragmentSplashBinding

class SplashBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSplashBinding {
	override fun invoke(
		layoutInflater: LayoutInflater,
		container: ViewGroup?,
		attachToParent: Boolean,
	): FragmentSplashBinding {
		// The view is always inflated unattached and then added by hand when requested; in that
		// case container must be non-null or !! throws.
		val root = layoutInflater.inflate(R.layout.splash, container, false)
		if (attachToParent) {
			container!!.addView(root)
		}
		return FragmentSplashBinding.bind(root)
	}

	companion object {
		/**
		 * One shared instance is enough because the inflater holds no state.
		 */
		val INFLATER = SplashBindingInflater()
	}
}
