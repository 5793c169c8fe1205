/*
 * Creates a StampedRecord from the two strings, a new label from api, and the current time read
 * from the injected clock.
 */
package unnamed

import java.time.Clock
import java.time.LocalDateTime

class StampedFetcher(
    val api: LabelGenerator,
    val clock: Clock,
) {
    suspend fun fetchStamped(
        first: String,
        second: String
    ): StampedRecord {
        val s = api.generateLabel()
        val time = LocalDateTime.now(clock)
        return StampedRecord(s, first, second, time)
    }
}
