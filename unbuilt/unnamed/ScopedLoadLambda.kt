package unnamed

import kotlin.jvm.internal.Ref

/**
 * Writes [value] under a freshly incremented version and, if requested, refreshes the cached value.
 */
fun writeBlock(
    version: Ref.IntRef,
    store: VersionedStore,
    value: Any?,
    updateCache: Boolean
): suspend WriteScope.() -> Unit = {
    version.element = store.coordinator().incrementVersion()
    if (closed.get()) error("This scope has already been closed.")
    runWriting(writeContext) { writeValue(value) }
    if (updateCache) {
        // A null value is cached with hash 0 and tagged with the version taken at the start of
        // this write.
        store.cache.tryUpdate(CachedValue(value, value?.hashCode() ?: 0, version.element))
    }
}
