/*
 * Stand-in for com.dani.notifications.firebase.MessagingService, the push-notification service of
 * a notifications library that is not served. It is the app's Firebase Cloud Messaging service
 * (declare it in the manifest with an intent filter for "com.google.firebase.MESSAGING_EVENT").
 * From the app's callers: a companion with `counter` (read by ApplicationClass) and
 * `installationId` (set by ApplicationClass to the Firebase installation id, or the version name
 * when that fails), and the service instance that app.messaging.NotificationWorker takes as its
 * context.
 *
 * onMessageReceived turns a data message into app.messaging.NotificationWorker(service,
 * primaryUrl, title, body, subtitle, secondaryUrl, link, notificationId) and runs it on the main
 * thread (its image loads must start there). Data keys:
 *   "title"    notification title (required: a message without it is not shown)
 *   "body"     notification text
 *   "subtitle" optional third line (hidden when absent)
 *   "icon"     URL of the small image beside the text (NotificationWorker's primaryUrl)
 *   "image"    URL of the large image (NotificationWorker's secondaryUrl)
 *   "link"     URL opened when the notification is tapped
 * Missing keys other than "title" and "subtitle" count as "". Each shown message gets the next
 * notification id from `counter` (1, 2, ...).
 * NotificationWorker is looked up by name because it is not in the build yet; once
 * app/messaging/NotificationWorker.kt compiles, newWorker can call its constructor directly.
 */
package com.dani.notifications.firebase

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val title = data["title"]
        if (title.isNullOrEmpty()) {
            Log.w(TAG, "message from ${message.from} has no title; not shown")
            return
        }
        val worker = newWorker(
            data["icon"] ?: "",
            title,
            data["body"] ?: "",
            data["subtitle"],
            data["image"] ?: "",
            data["link"] ?: "",
            counter.incrementAndGet()
        ) ?: return
        Handler(Looper.getMainLooper()).post(worker)
    }

    private fun newWorker(
        primaryUrl: String,
        title: String,
        body: String,
        subtitle: String?,
        secondaryUrl: String,
        link: String,
        notificationId: Int
    ): Runnable? = try {
        val type = Class.forName("app.messaging.NotificationWorker")
        val text = String::class.java
        type.getConstructor(
            MessagingService::class.java, text, text, text, text, text, text, Int::class.javaPrimitiveType
        ).newInstance(this, primaryUrl, title, body, subtitle, secondaryUrl, link, notificationId) as Runnable
    } catch (e: ReflectiveOperationException) {
        Log.w(TAG, "notification worker not available; message not shown", e)
        null
    }

    companion object {
        private const val TAG = "MessagingService"

        /** Notification ids handed out so far; the next message gets incrementAndGet(). */
        val counter: AtomicInteger = AtomicInteger(0)

        /** This installation's id, set by the app at start; "" until then. */
        var installationId: String = ""
    }
}
