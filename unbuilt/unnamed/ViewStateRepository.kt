/*
 * Keeps camera snapshots in memory, grouped by custom view id and then by row id, inside a
 * MutableStateFlow. Every public method holds the same Mutex, so the read-modify-write in
 * addSnapshots cannot interleave with reads or removals. Writes build a new map and assign it to
 * the flow rather than changing the old one.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

class ViewStateRepository {
    private val mutex = Mutex()
    private val stateFlow = MutableStateFlow<Map<String, Map<String, CameraSnapshot>>>(emptyMap())

    suspend fun addSnapshots(customViewId: String, snapshotInputs: List<CameraSnapshot>) {
        // An empty list returns before validation and locking, so no entry is created for the
        // view.
        if (snapshotInputs.isEmpty()) return

        // All inputs are validated and trimmed before the lock is taken; a failed require throws
        // IllegalArgumentException and leaves the stored state unchanged.
        val snapshotMap = mutableMapOf<String, CameraSnapshot>()
        for (input in snapshotInputs) {
            val rawViewId = input.customViewId.trim()
            val rawRowId = input.rowId.trim()
            require(rawViewId.isNotEmpty()) { "customViewId cannot be blank" }
            require(rawRowId.isNotEmpty()) { "rowId cannot be blank" }
            val snapshot = input.cameraSnapshot
            require(snapshot.viewMatrix.size == 16) { "cameraSnapshot.viewMatrix must have 16 elements" }
            // Keyed by trimmed row id, so a later input with the same key replaces an earlier
            // one.
            snapshotMap.put(rawRowId, CameraSnapshot(rawViewId, rawRowId, input.metadata, snapshot, input.timestamp))
        }

        val mutex = this.mutex
        mutex.lock()
        try {
            val existing = stateFlow.value
            // The outer key is the customViewId parameter, not each input's trimmed id.
            val existingViewMap = existing.get(customViewId)
            val finalViewMap = existingViewMap ?: emptyMap<String, CameraSnapshot>()
            // Re-putting an existing key in a LinkedHashMap keeps its position. So existing rows
            // {a, b} plus new rows {b, c} give {a, b (new), c}.
            val merged = java.util.LinkedHashMap<String, CameraSnapshot>(finalViewMap)
            merged.putAll(snapshotMap)

            val outerMap = stateFlow.value
            // With nothing stored yet, a single-entry map is built. Otherwise the outer map is
            // copied and this view's entry replaced.
            val newOuterMap = if (outerMap.isEmpty()) {
                mapOf<String, Map<String, CameraSnapshot>>(customViewId to merged)
            } else {
                val m = java.util.LinkedHashMap<String, Map<String, CameraSnapshot>>(outerMap)
                m.put(customViewId, merged)
                m
            }
            stateFlow.value = newOuterMap
            return
        } finally {
            mutex.unlock()
        }
    }

    suspend fun getViews(customViewId: String): List<CameraSnapshot> {
        val mutex = this.mutex
        mutex.lock()
        try {
            val viewMap = stateFlow.value.get(customViewId) ?: emptyMap<String, CameraSnapshot>()
            // An unknown view id yields an empty list.
            return viewMap.values.sortedWith(KotlinFunction25(25))
        } finally {
            mutex.unlock()
        }
    }

    suspend fun removeView(customViewId: String) {
        val mutex = mutex
        mutex.lock()
        try {
            stateFlow.value = MapHelpers.withoutKey(customViewId, stateFlow.value)
            return
        } finally {
            mutex.unlock()
        }
    }
}
