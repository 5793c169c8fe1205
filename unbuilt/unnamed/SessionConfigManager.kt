package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Manager to check and control the session config values.
 */
class SessionConfigManager(
    context: CoroutineContext,
    private val clock: TimestampFactory,
    private val configService: ConfigService,
) {
    /**
     * Null until the first load completes; compareAndSet only fills it while still null, so the
     * first stored value wins.
     */
    private val cachedSettings = AtomicReference<ConfigSettings?>(null)

    /** The current settings. */
    val settings: ConfigSettings
        get() {
            // If no settings have been stored yet, load them blocking.
            if (cachedSettings.get() == null) {
                // Blocks the calling thread when nothing has been stored yet.
                val loaded = runBlockingWithContext(DispatchersHolder.instance, SettingsCacheTask(this, null, 1))
                cachedSettings.compareAndSet(null, loaded)
            }

            return cachedSettings.get()!!
        }

    /** Whether the current settings are expired. */
    val isCacheExpired: Boolean
        get() {
            val fetchTime = settings.fetchTime
            val cacheDuration = settings.cacheDuration
            // Expired when either value is missing or the age is not below cacheDuration; e.g.
            // fetchTime 1000, now 5000, cacheDuration 3600: age 4000, so expired.
            return !(fetchTime != null &&
                    cacheDuration != null &&
                    clock.currentTime().millis - fetchTime < cacheDuration)
        }

    init {
        val scope = CoroutineScope(context)
        scope.launch(block = SettingsCacheTask(this, null, 0))
    }

    /** Updates the sessions config values. */
    suspend fun updateConfig(config: ConfigSettings) {
        try {
            configService.updateSettings(UpdateBlock(config, null, 9))
        } catch (ex: IOException) {
            // Only I/O failures are logged and swallowed; other exceptions reach the caller.
            Log.w("FirebaseSessions", "Failed to update config values: $ex")
        }
    }
}
