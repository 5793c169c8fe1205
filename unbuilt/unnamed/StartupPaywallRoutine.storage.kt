package unnamed

// runStorage and runFlow of StartupPaywallRoutine (the same decompiled class held three coroutine
// bodies). Moved aside from StartupPaywallRoutine.kt, which is in the build for runPaywall: these
// two need StorageProgressViewModel.settings/.repository, PreferenceWriter, AppSettings
// .storageFlagKey, BatchSender and LocalStore, which the tree does not have yet. Bring them back
// into the class when those exist.

class StartupPaywallRoutineStorage {
    /**
     * The flag is stored first; the collection restarts only when enabling, and disabling only
     * writes the flag.
     */
    public suspend fun runStorage(viewModel: StorageProgressViewModel, enabled: Boolean) {
        val settings = viewModel.settings
        PreferenceWriter.put(settings.dataStore, AppSettings.storageFlagKey, enabled)
        if (enabled) {
            viewModel.repository.restartCollection()
        }
    }

    public suspend fun runFlow(sender: BatchSender, minBatchSize: Int) {
        try {
            // Items are read and removed while holding the store's class lock
            val items = synchronized(LocalStore::class.java) {
                try {
                    val store = (sender.storeHolder as LocalStoreHolder).store as LocalStore?
                    if (store != null) {
                        store.readAll()
                    } else {
                        emptyList<Any?>()
                    }
                } catch (exception: Exception) {
                    // A read failure gives an empty list, so nothing is sent unless minBatchSize
                    // is 0 or less.
                    emptyList<Any?>()
                }
            }
            // Below minBatchSize the items stay stored for a later call.
            if (items.size >= minBatchSize) {
                // Only the items just read are removed, so entries added between the two locked
                // blocks stay stored.
                synchronized(LocalStore::class.java) {
                    try {
                        val store = (sender.storeHolder as LocalStoreHolder).store as LocalStore?
                        store?.removeAll(items)
                    } catch (exception: Exception) {
                        // failures while removing are ignored
                    }
                }
                sender.send(items)
            }
        } catch (exception: Exception) {
            // failures are ignored
        }
    }
}
