/*
 * Fragment failure whose message names both the fragment and the possibly null container.
 */
package fragment

import android.view.ViewGroup

import androidx.fragment.app.Fragment

class FragmentInContainerException(fragment:Fragment,val container:ViewGroup?):FragmentException(fragment,"Attempting to use <fragment> tag to add fragment $fragment to container $container") {

}
