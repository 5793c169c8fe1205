/*
 * Adapts an animation clock to a playback source. When enabled, it offsets the available amount by
 * the clock's delay while the clock is idle, and when disabled it reports zero.
 */
package unnamed

internal class TimerSource(
    val clock: AnimationSpec,
    var enabled: Boolean,
) : PlaybackSource {

    override suspend fun fetchRange(consumed: Long, available: Long): PxVelocity {
        var velocity = 0L
        // Disabled gives zero. Enabled while the clock runs gives available minus zero. Enabled
        // while idle subtracts the clock's delay for available.
        if (enabled) {
            if (!clock.isRunning) {
                velocity = clock.delayFor(available).packed
            }
            velocity = PxVelocity.minus(available, velocity)
        }
        return PxVelocity(velocity)
    }

    override fun remainingTime(source: Int, consumed: Long, available: Long): Long {
        // A nonzero time is possible only when enabled and the clock state is not in progress. The
        // amount is scaled, dispatched as a duration and converted back to time.
        if (enabled) {
            if (!clock.state.isInProgress) {
                return clock.toTime(
                    clock.toDuration(clock.state.dispatchDelta(clock.toDuration(clock.scaleOf(available))))
                )
            }
        }
        return 0L
    }

}
