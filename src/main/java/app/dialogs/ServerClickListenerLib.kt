/*
 * Runs one of two deferred actions chosen by type. Type 5 opens a database connection through the
 * holder's driver, then either fully configures the database on its first open or applies only
 * per-connection settings on later opens. Every other type marks each navigation entry still in
 * transition as complete after a fragment's view model is cleared. The three positional values are
 * read according to type. For 5 they are the database, the open-helper holder and the file name.
 * Otherwise they are the navigator state, the navigator and the fragment. The secondary
 * constructor builds the navigation form.
 */
package app.dialogs

import app.account.ui.AccountDialogAction
import app.account.ui.RevokeSessionAction
import app.serverlist2.ServerListAdapter2
import android.app.Dialog
import android.os.CountDownTimer
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import database.JournalMode
import database.RoomDatabase
import app.binding.PlanCardBinding
import app.binding.ShimmerListBinding
import app.connect.ConnectActionHandler
import kotlin.jvm.internal.Ref
import models.ServerModel
import navfragment.FragmentNavigator
import navigation.NavBackStackEntry
import navigation.NavigatorState
import prefs.AppPreferences
import app.serverlist.GroupedServersFragment
import servers.ServersListFragment
import sqlutils.SqlUtils
import support.OpenHelperHolder
import utils.ViewFinder
import widgets.ActivityDialog

// Library-internal members of the R8-merged app.dialogs.ServerClickListener (type 5: Room database open
// and configuration; type 10 / other: Navigation FragmentNavigator transition completion), moved here
// unchanged. Left out of the build: library code that Room and Navigation run themselves.
class ServerClickListenerLib(val first: Any?, val second: Any?, val third: Any?, val type: Int) : () -> Any? {

    /**
     * `entry` is not stored. Type 10 has no branch of its own, so it falls through to the else
     * branch.
     */
    constructor(entry: NavBackStackEntry, state: NavigatorState, navigator: FragmentNavigator, fragment: Fragment) :
            this(state, navigator, fragment, 10)

    /**
     * The casts of first, second and third fail with ClassCastException when the values do not fit
     * the chosen type.
     */
    override fun invoke(): Any? {
        when (type) {
            5 -> {
                val database = first as RoomDatabase
                // While the flag is set, a nested open fails fast here instead of recursing into
                // configureDatabase.
                if (database.isInitializing) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                // The connection is opened before the isOpen check. Both branches therefore work
                // on this same connection n, and the first-open branch configures the database
                // through it.
                val n = (second as OpenHelperHolder).driver.open(third as String)
                // A database that is already open only needs per-connection setup. Synchronous is
                // NORMAL under WAL and FULL otherwise.
                if (database.isOpen) {
                    // Already set up: only apply the per-connection settings
                    if (database.configuration.journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        SqlUtils.execSql(n, "PRAGMA synchronous = NORMAL")
                    } else {
                        SqlUtils.execSql(n, "PRAGMA synchronous = FULL")
                    }
                    // Per-connection setup runs before the delegate's onOpen, so the callback
                    // receives a connection that is already configured.
                    RoomDatabase.configureConnection(n)
                    database.delegate.onOpen(n)
                } else {
                    try {
                        database.isInitializing = true
                        RoomDatabase.configureDatabase(database, n)
                    } finally {
                        // The flag is reset even if configuration throws, so a later open can try
                        // again instead of hitting the recursion error.
                        database.isInitializing = false
                    }
                }
                // The caller receives the opened connection.
                return n
            }
            else -> {
                (first as NavigatorState).transitionsInProgress.flow.value.let { it as Iterable<NavBackStackEntry> }.forEach {
                    // The log line is written only when navigator logging is on.
                    if (FragmentNavigator.isLoggingEnabled()) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry " + it + " due to fragment " + (third as Fragment) + " viewmodel being cleared"
                        )
                    }
                    (first as NavigatorState).markTransitionComplete(it)
                }
            }
        }
        // The navigation branch yields Unit. Only type 5 returns a value the caller can use.
        return Unit
    }
}
