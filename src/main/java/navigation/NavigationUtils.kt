/*
 * Fragment navigation helpers, with NavigationUtils repeating them as static calls for Java
 * callers. Every path ends in navigateTo or navigateSafe. Both swallow the
 * IllegalArgumentException that NavController throws for an id the current destination cannot
 * reach, so an unreachable id does nothing instead of crashing.
 */
package navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/*
 * Navigation helpers over the Navigation component. "Safe" means: navigate only while the current
 * destination is the expected one, so a second tap or a late callback does not navigate twice.
 */

/** Navigates to a destination or action; an id unknown from the current destination is ignored. */
fun Fragment.navigateTo(id: Int, args: Bundle? = null) {
    try {
        findNavController().navigate(id, args)
    } catch (e: IllegalArgumentException) {
    }
}

fun Fragment.navigate(id: Int) = navigateTo(id, null)

fun Fragment.navigateWithBundle(id: Int, args: Bundle?) = navigateTo(id, args)

fun Fragment.navigateSafe(fromId: Int, toId: Int, args: Bundle?) {
    val controller = findNavController()
    // A null current destination also fails this check, so nothing happens before the graph has a
    // destination.
    if (controller.currentDestination?.id != fromId) return
    try {
        controller.navigate(toId, args)
    } catch (e: IllegalArgumentException) {
    }
}

fun Fragment.navigateWithoutBundle(fromId: Int, toId: Int) = navigateSafe(fromId, toId, null)

/** The same helpers in call form, for the callers that name them on a helper object. */
object NavigationUtils {
    /** From fromId to toId; the same id twice (the report's "Connect again") goes back to that screen. */
    @JvmStatic
    fun navigateSafely(fragment: Fragment, fromId: Int, toId: Int, args: Bundle?) {
        val controller = fragment.findNavController()
        // For the same id twice: nothing happens when already there. Otherwise the screen pops
        // back to an existing entry, and it navigates fresh only when the id is not on the back
        // stack. Example: with stack A, B, C and toId B, C is popped and B shows. With toId D
        // absent from the stack, D is pushed.
        if (fromId != toId) fragment.navigateSafe(fromId, toId, args)
        else if (controller.currentDestination?.id != toId && !controller.popBackStack(toId, false))
            fragment.navigateTo(toId, args)
    }

    @JvmStatic
    fun navigate(fragment: Fragment, id: Int, args: Bundle? = null) = fragment.navigateTo(id, args)

    @JvmStatic
    fun navigateTo(fragment: Fragment, id: Int, args: Bundle? = null) = fragment.navigateTo(id, args)

    @JvmStatic
    fun navigateWithArgs(fragment: Fragment, id: Int, args: Bundle?) = fragment.navigateTo(id, args)

    /** Goes back one screen. */
    @JvmStatic
    fun navigateUp(fragment: Fragment) {
        fragment.findNavController().navigateUp()
    }

    @JvmStatic
    fun closeScreen(fragment: Fragment) = navigateUp(fragment)
}
