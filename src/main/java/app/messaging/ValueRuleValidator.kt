/*
 * Google Play services failure listener that only prints the exception's stack trace.
 */
package app.messaging

import com.google.android.gms.tasks.OnFailureListener

class ValueRuleValidator(val kind: Int) :
    OnFailureListener {

    override fun onFailure(exception: Exception) {
        exception.printStackTrace()
    }

}
