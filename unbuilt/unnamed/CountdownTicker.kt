package unnamed

import java.time.Duration
import java.time.LocalDateTime

/**
 * Flow body of a countdown: emits the time left in [BlackFridayWindow] as a [Countdown], or `null`
 * while no window is running, then sleeps until the shown value changes.
 */
class CountdownTicker(
    private val periodMillis: Long,
    private val roundUp: Boolean,
) : suspend (FlowCollector<Countdown?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Countdown?>) {
        while (true) {
            val remaining = BlackFridayWindow.remaining()
            if (remaining == null) {
                collector.emit(null)

                // Sleep until the window's time is reached, but no longer than one period.
                val now = LocalDateTime.now()
                val end = BlackFridayWindow.end
                val untilEnd = if (now < end) Duration.between(now, end) else null
                val untilEndMillis = untilEnd?.toMillis()
                // If the end has passed, untilEnd is null and the sleep is one full period. For
                // example, 250 ms before the end with a 1000 ms period, it sleeps 250 ms.
                val pause = untilEndMillis?.coerceIn(1L, periodMillis) ?: periodMillis
                DelayHelper.sleep(pause)
                continue
            }

            // With `roundUp` the shown time is rounded up to a whole period.
            val until = if (roundUp) remaining.plusMillis(periodMillis - 1) else remaining
            val totalSeconds = until.seconds
            collector.emit(
                Countdown(
                    days = totalSeconds / (24 * 3600),
                    hours = (totalSeconds % (24 * 3600) / 3600).toInt(),
                    minutes = (totalSeconds % 3600 / 60).toInt(),
                    seconds = (totalSeconds % 60).toInt(),
                ),
            )

            // Wake up when the shown value changes to the next one.
            DelayHelper.sleep((remaining.toMillis() - 1) % periodMillis + 1)
        }
    }
}
