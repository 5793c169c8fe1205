/*
 * Runs a one-time legacy storage migration as a WorkManager coroutine job, first trying to run in
 * the foreground with an ongoing notification. doWork requests foreground status using
 * getForegroundInfo, looks up the migrator through a Hilt entry point, then calls
 * migrateLegacyStorage. Cancellation propagates; any other exception is sent to Crashlytics and
 * the work ends as failed.
 */
package com.alreno.arplan.domain.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.Result
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.R
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.CancellationException
import unnamed.LegacyStorageMigrationEntryPoint

class LegacyStorageMigrationWorker(
    applicationContext: Context,
    parameters: WorkerParameters
) : CoroutineWorker(applicationContext, parameters) {
    override suspend fun doWork(): Result {
        try {
            try {
                // Uses the ForegroundInfo built by getForegroundInfo below; any error it throws is
                // swallowed.
                setForeground(getForegroundInfo())
            } catch (ex: Throwable) {
                // Running in the foreground is optional; the migration goes on without it.
            }

            val context = applicationContext
            // The worker has no injected fields, so the migrator is fetched from the application's
            // Hilt entry point on each run.
            val migrator = EntryPointAccessors.fromApplication(
                context,
                LegacyStorageMigrationEntryPoint::class.java
            ).legacyStorageMigrator()

            migrator.migrateLegacyStorage()

            return Result.success()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        // Reached only after a non-cancellation exception; failure ends the work without a retry.
        return Result.failure()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = applicationContext
        val channelId = "migration_channel-LegacyStorageMigrationWorker"

        val notificationChannel = NotificationChannel(
            channelId,
            context.getString(R.string.migration_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(notificationChannel)

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_icon_48)
            .setContentTitle(context.getString(R.string.migration_notification_title))
            .setContentText(context.getString(R.string.migration_notification_text))
            .setOngoing(true)

        val notification = notificationBuilder.build()

        // From Android Q on, the foreground service type is declared as data sync.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ForegroundInfo(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else
            ForegroundInfo(NOTIFICATION_ID, notification)
    }

    companion object {
        /**
         * One fixed id, so every call to getForegroundInfo targets the same notification.
         */
        const val NOTIFICATION_ID = 10239
    }
}
