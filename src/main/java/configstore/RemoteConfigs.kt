package configstore

import android.content.Context
import android.content.SharedPreferences
import com.alreno.arplan.remoteconfig.AdsVisibilityConfig
import com.google.gson.Gson
import settings.SortSettings

/**
 * The app's remote config values as last fetched, cached in the app's preferences as JSON. A
 * value is null when nothing is cached or the cached JSON can't be read.
 */
object RemoteConfigs {

    class Store<T>(val key: String, private val type: Class<T>) {
        val db: SharedPreferences
            get() = SortSettings.preferences

        fun value(): T? = try {
            db.getString(key, null)?.let { Gson().fromJson(it, type) }
        } catch (e: Exception) {
            null
        }
    }

    val adsVisibility = Store("remote config ads visibility", AdsVisibilityConfig::class.java)

    /** Stores a fetched value. */
    fun <T> put(context: Context, store: Store<T>, value: T) {
        SortSettings.refresh(context)
        store.db.edit().putString(store.key, Gson().toJson(value)).apply()
    }
}
