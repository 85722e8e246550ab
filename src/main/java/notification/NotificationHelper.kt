/*
 * Builds notifications on one low-importance channel named after the app.
 * createNotificationBuilder registers that channel first and needs API 26 or higher.
 * createCompatBuilder only sets the channel id, so on those versions the channel must already be
 * registered for its notifications to show.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.RenbeLix.SubliminalLite.R

class NotificationHelper(private val context: Context) {

    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationBuilder(title: String, text: String): Notification.Builder {
        val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        // Registering an existing channel id makes no duplicate, so repeating this on every call
        // is allowed.
        notificationManager().createNotificationChannel(channel)
        return Notification.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notification)
    }

    fun notificationManager(): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun createCompatBuilder(title: String, text: String): NotificationCompat.Builder? {
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notification)
    }

    companion object {
        private const val CHANNEL_ID = "subliminal_service"
    }
}
