/*
 * Wraps a no-argument callback as a StartAction, so each invoke of the action runs that callback.
 */
package app.billing

import app.actions.StartAction

/** The backend purchase check's completion: runs [onDone] once the check has answered. */
class PurchaseValidationJob(private val onDone: FailureCallback, private val kind: Int) : StartAction {
    override fun invoke() {
        onDone()
    }
}
