/*
 * Given a lifecycle value, adds a navigation observer to a fragment's view lifecycle unless the
 * fragment is listed in the host's pending ops. The constructor slots are reused: selectedServer
 * holds the host, binding holds the fragment, and context holds the entry that the host's observer
 * factory receives. It returns UnitValue.INSTANCE whether or not an observer was added.
 */
package app.dialogs

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import basics.ServerList
import basics.UnitValue
import functions.Function1
import navigation.FragmentHost
import navstate.NavEntry

/**
 * androidx fragment/navigation internals: the view-lifecycle observer branch (types other than 0)
 * of the R8-merged FlagBindingFunction, moved here unchanged. Left out of the build (library code,
 * no caller).
 */
class FlagBindingFunctionLib(
    @JvmField val selectedServer: Any?,
    @JvmField val binding: Any?,
    @JvmField val context: Any?,
    @JvmField val type: Int
) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        when (type) {
            else -> {
                val p = it as androidx.lifecycle.B_2?
                val fragment = selectedServer as FragmentHost

                val modeFragments = fragment.pendingOps
                val ownerFragment = binding as Fragment
                var isModeFragment = false
                // The observer is skipped when any pending op's first element equals this
                // fragment's tag.
                if (modeFragments.isNotEmpty()) {
                    for (item in modeFragments) {
                        // Matching uses the fragment's tag, so a fragment with no tag matches only
                        // an op whose first element is also null.
                        if ((item as ServerList).first == ownerFragment.tag) {
                            isModeFragment = true
                            break
                        }
                    }
                }
                // A null argument also skips it.
                if (p != null && !isModeFragment) {
                    // getViewLifecycleOwner throws when the fragment has no view, so the fragment
                    // must already have one at this point.
                    val lifecycle = ownerFragment.viewLifecycleOwner.lifecycle
                    // The observer is added only once the view lifecycle has reached at least
                    // CREATED.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        lifecycle.addObserver(
                            fragment.observerFactory.invoke(context as NavEntry) as LifecycleObserver
                        )
                    }
                }
            }
        }
        return UnitValue.INSTANCE
    }
}
