/*
 * Reads app settings from a Preferences DataStore, giving the measurement unit, the auto-sync flag
 * and a wrapper around the data flow. When no unit string is stored, the unit comes from a
 * SharedPreferences int instead, with a locale-based default. Each read takes one snapshot of the
 * current data and does not keep observing it.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.alreno.arplan.domain.model.MeasurementUnit
import com.alreno.arplan.measure_ar.ar_objects.ValuesSystem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.util.Locale

class SettingsRepository(private val context: Context) {
    companion object {
        /**
         * Declaring the delegate in the companion gives a single DataStore per file name, which
         * DataStore requires.
         */
        private val Context.settingsDataStore by preferencesDataStore(name = "common_settings_data_store")
        private val measurementUnitKey = stringPreferencesKey("key_measurement_unit")
        private val auto90EnabledKey = booleanPreferencesKey("key_auto_90_enabled")
        private val autoSyncEnabledKey = booleanPreferencesKey("key_auto_sync_enabled")
        private val preview3dEnabledKey = booleanPreferencesKey("key_3d_plan_preview_enabled")
        private val showInstructionsEnabledKey = booleanPreferencesKey("key_show_instructions_enabled")
    }

    private val settings = context.settingsDataStore

    suspend fun getMeasurementUnit(): MeasurementUnit {
        val saved = settings.data.map { it[measurementUnitKey] }.first()
        if (saved == null) {
            val country = Locale.getDefault().country
            // A default locale with country "US" gives INCHES, and any other country, e.g. "DE",
            // gives CENTIMETERS.
            val defaultUnit = when {
                country.contentEquals("US") -> MeasurementUnit.INCHES
                else -> MeasurementUnit.CENTIMETERS
            }
            // Mode 0 is MODE_PRIVATE. The stored int is decoded by ValuesSystem, and if it is
            // absent the locale default is encoded and used.
            return ValuesSystem.fromIntToValues(context.getSharedPreferences("mysettings arplan", 0).getInt("values system", ValuesSystem.fromValuesToInt(defaultUnit)))
        }
        val unitString = ChannelUtils.getOrDefault(settings, measurementUnitKey, MeasurementUnit.METERS.name)
        // A stored string that matches no MeasurementUnit name falls back to METERS.
        return MeasurementUnit.values().firstOrNull { it.name == unitString } ?: MeasurementUnit.METERS
    }

    /**
     * Each call wraps the same data flow in a new SettingsFlow.
     */
    fun settingsFlow(): SettingsFlow = SettingsFlow(context.settingsDataStore.data)

    suspend fun isAutoSyncEnabled(): Boolean {
        // A missing key yields SettingsDefaults.autoSyncEnabled.
        return settings.data.map { it[autoSyncEnabledKey] }.first() ?: SettingsDefaults.autoSyncEnabled
    }
}
