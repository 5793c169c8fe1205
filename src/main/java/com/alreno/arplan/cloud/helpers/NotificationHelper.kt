/*
 * Builds and posts progress notifications for copying, loading and syncing projects, all on one
 * channel and one notification ID. Construction registers the channel on Android O and later. Each
 * notification then comes from a builder cached for the most recently requested type, and asking
 * for a different type discards that cache and builds afresh. The three Notification properties
 * return built notifications without posting them. showLoadingNotification posts the loading one
 * itself, and cancelNotification removes whatever is shown under the shared ID.
 */
package com.alreno.arplan.cloud.helpers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.alreno.arplan.R
import com.alreno.arplan.archive.activities.ArchiveActivity

class NotificationHelper(private val context: Context) {
    enum class NotificationType {
        LOADING, SYNCING, COPYING
    }

    /**
     * Type the cached builder belongs to; it starts as LOADING, but the null builder still forces
     * a build on first use.
     */
    private var notificationType = NotificationType.LOADING
    /**
     * Reused across calls of the same type, so content text and progress set by
     * showLoadingNotification stay on it for later builds until the type changes.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    init {
        createNotificationChannel(context)
    }

    private fun createNotificationChannel(context: Context) {
        // Channels exist only from API 26; older versions ignore the channel ID. Re-registering
        // the same ID on each construction updates the channel rather than duplicating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel(CHANNEL_ID, name, importance)
            channel.description = CHANNEL_DESCRIPTION
            // Register the channel with the system.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getBuilder(notificationType: NotificationType): NotificationCompat.Builder {
        // Switching type drops the old builder so none of its settings carry over.
        if (this@NotificationHelper.notificationType != notificationType) {
            this@NotificationHelper.notificationType = notificationType
            notificationBuilder = null
        }

        if (notificationBuilder == null) {
            notificationBuilder = when (notificationType) {
                NotificationType.LOADING -> getLoadingBuilder()
                NotificationType.SYNCING -> getSyncingBuilder()
                NotificationType.COPYING -> getCopyingBuilder()
            }
        }
        // Non-null because the block above assigns it whenever it was null.
        return notificationBuilder!!
    }

    /**
     * Shows an indeterminate bar but, unlike the other two, sets no tap action and no alert-once
     * flag.
     */
    private fun getCopyingBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(
            context,
            CHANNEL_ID
        )
            .setSmallIcon(R.drawable.notification_icon_48)
            .setContentTitle(context.getString(R.string.projects_copying))
            .setProgress(0, 0, true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
    }

    private fun getLoadingBuilder(): NotificationCompat.Builder {
        val intent = Intent(context, ArchiveActivity::class.java)
        // Loading and syncing use the same request code and intent, so they share one
        // PendingIntent that FLAG_UPDATE_CURRENT refreshes in place.
        val openNotification = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_icon_48)
            .setContentTitle(context.getString(R.string.projects_loading))
            .setContentIntent(openNotification)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
    }

    private fun getSyncingBuilder(): NotificationCompat.Builder {
        val intent = Intent(context, ArchiveActivity::class.java)
        val openNotification =
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        return NotificationCompat.Builder(
            context,
            CHANNEL_ID
        )
            .setSmallIcon(R.drawable.notification_icon_48)
            .setContentTitle(context.getString(R.string.syncing))
            .setProgress(0, 0, true)
            .setContentIntent(openNotification)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
    }

    /**
     * Removes whatever notification is posted under the shared ID, whatever its type.
     */
    fun cancelNotification() {
        NotificationManagerCompat.from(context).cancel(DEFAULT_NOTIFICATION_ID)
    }

    /**
     * Each read builds from the cached builder and also switches the cached type.
     */
    val copyingNotification: Notification
        get() = getBuilder(NotificationType.COPYING).build()
    val loadingNotification: Notification
        get() = getBuilder(NotificationType.LOADING).build()
    val syncNotification: Notification
        get() = getBuilder(NotificationType.SYNCING).build()

    /**
     * For 2 of 5 loaded, this shows the text "2/5" and a determinate bar at 40 percent.
     */
    fun showLoadingNotification(projectsLoaded: Int, totalProjects: Int) {
        val notificationManager =
            NotificationManagerCompat.from(context)
        var builder: NotificationCompat.Builder
        // With zero total, no progress with a zero maximum is set. Text and progress from an
        // earlier call stay on the cached builder.
        if (totalProjects == 0) {
            builder = getBuilder(NotificationType.LOADING)
        } else {
            builder =
                getBuilder(NotificationType.LOADING).setContentText("$projectsLoaded/$totalProjects")
                    .setProgress(totalProjects, projectsLoaded, false)
        }

        // Posting under the same ID replaces the shown entry, so repeated calls update one
        // notification.
        notificationManager.notify(DEFAULT_NOTIFICATION_ID, builder.build())
    }

    companion object {
        const val CHANNEL_DESCRIPTION = "Alreno Default Channel"
        const val CHANNEL_ID = "Default"
        /**
         * Shared by every post and cancel here, so they all act on one notification entry.
         */
        const val DEFAULT_NOTIFICATION_ID = 403216
    }
}
