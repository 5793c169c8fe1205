/*
 * Tells whether the locale tag stored in a preferences data store differs from the device's first
 * configured locale.
 */
package unnamed

import android.content.Context

class LocaleChecker(val context: Context) {

    val dataStore = context.nodesDataStore

    suspend fun isLocaleChanged(): Boolean {
        // Only the first emitted value of the stored locale entry is read.
        val savedLocale = FlowTerminals.firstValue(KeyedFlow(dataStore.data, demoLocaleKey, 1))
        return savedLocale != context.resources.configuration.locales[0].toLanguageTag()
    }

    companion object {
        /**
         * The delegate attaches one data store with this name to every Context.
         */
        private val Context.nodesDataStore by DataStoreDelegates.preferences(name = "nodes_display_data_store")

        val demoCreatedKey = PreferenceKey("key_should_create_demo")
        val demoLocaleKey = PreferenceKey("key_demo_project_locale")
        val sortingTypeKey = PreferenceKey("key_sorting_type")
    }
}
