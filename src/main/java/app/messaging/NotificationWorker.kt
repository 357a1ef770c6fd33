/*
 * Builds and posts a push notification whose custom layout shows the title, the body and an
 * optional subtitle, and whose tap opens link with a VIEW intent. The channel id is the title, so
 * each distinct title gets its own channel, created before posting. The first post carries text
 * only. A background thread then loads two images with Glide and re-posts under the same
 * notificationId after each one, so the shown notification updates in place.
 */
package app.messaging

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import kotlin.concurrent.thread
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import com.dani.notifications.firebase.MessagingService
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

class NotificationWorker(
    val service: MessagingService,
    val primaryUrl: String,
    val title: String,
    val body: String,
    val subtitle: String?,
    val secondaryUrl: String,
    val link: String,
    val notificationId: Int
) : Runnable {

    override fun run() {
        val senderId = primaryUrl
        val image = secondaryUrl

        val intent3 = Intent("android.intent.action.VIEW", Uri.parse(link))
        // 67108864 is FLAG_IMMUTABLE, so the receiver cannot fill in the intent.
        val pendingIntent = PendingIntent.getActivity(service, 0, intent3, 67108864)

        val pendingIntent2 = pendingIntent
        val customView = RemoteViews(service.packageName, R.layout.notification_custom)
        customView.setTextViewText(R.id.notification_title, title)
        customView.setTextViewText(R.id.notification_body, body)
        customView.setTextViewText(R.id.notification_subtitle, subtitle)
        // 0 is VISIBLE and 8 is GONE: a null or empty subtitle hides its row.
        customView.setViewVisibility(
            R.id.notification_subtitle,
            if (subtitle != null && subtitle.length != 0) 0 else 8
        )

        // The channel id must match the one created below, and both are the title.
        val builder = NotificationCompat.Builder(service, title)

        // RingtoneManager: TYPE_NOTIFICATION = 2
        val notificationUri = RingtoneManager.getDefaultUri(2)

        // setSound also sets the default stream (-1) and the audio attributes: sonification
        // content type (4), notification usage (5).
        builder.setSound(notificationUri)

        builder.setSmallIcon(R.drawable.notification_small_icon)
        builder.setContentIntent(pendingIntent2)

        // Keeps the image re-posts below from playing the sound again.
        builder.setOnlyAlertOnce(true)
        builder.setAutoCancel(true)
        // The same RemoteViews serves the collapsed and expanded forms, so images set on it later
        // show in both.
        builder.setCustomContentView(customView)
        builder.setCustomBigContentView(customView)

        val notificationService = service.getSystemService(
            "notification"
        ) as NotificationManager

        val id = title
        val importance = 3 // IMPORTANCE_DEFAULT
        val channel = NotificationChannel(
            id,
            "Channel human readable title",
            importance
        )
        // Creating a channel whose id already exists does not add a second one.
        notificationService.createNotificationChannel(channel)

        // Below API 33 there is no runtime permission, so the notification is posted directly.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(
                    service,
                    "android.permission.POST_NOTIFICATIONS"
                ) == 0
            ) {
                notificationService.notify(notificationId, builder.build())
            }
        } else {
            notificationService.notify(notificationId, builder.build())
        }

        // Image loading (Glide, blocking, so on a thread of its own; run() may be on the main thread)
        thread { try {
            val appContext = service.applicationContext
            // get() blocks until the bitmap loads; the builder is rebuilt so the next post carries
            // the updated view.
            customView.setImageViewBitmap(R.id.notification_sender_image, Glide.with(appContext).asBitmap().load(senderId).submit().get())
            notificationService.notify(notificationId, builder.build())
            customView.setImageViewBitmap(R.id.notification_image, Glide.with(appContext).asBitmap().load(image).submit().get())
            notificationService.notify(notificationId, builder.build())
        } catch (e: Exception) {
            // Any failure stops both loads and is only logged, and whatever was already posted
            // stays.
            e.printStackTrace()
        } }
    }
}
