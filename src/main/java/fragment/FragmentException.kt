/*
 * Base exception that carries the fragment responsible for the failure.
 */
package fragment

import androidx.fragment.app.Fragment

abstract class FragmentException(val fragment: Fragment, message: String) : RuntimeException(message){

}
