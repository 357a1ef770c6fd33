/*
 * A Runnable posted for delayed work. Kind 0 counts one more integrity attempt and then sends the
 * same request through the TypedHolder again. Any other kind does nothing.
 */
package app.crash

import app.core.TypedHolder
import com.google.android.play.core.integrity.IntegrityTokenRequest
import shared.IntegrityManagerState

class DeferredAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> {
                // This increment comes before the request, so a further failure computes a doubled
                // backoff.
                IntegrityManagerState.attempts++
                (this.first as TypedHolder).requestIntegrityToken2(
                    this.second as IntegrityTokenRequest,
                    this.third as FunctionAdapter,
                    this.fourth as (String) -> Unit
                )
            }
        }
    }
}
