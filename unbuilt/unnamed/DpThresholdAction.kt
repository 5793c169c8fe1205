/*
 * Moves the stage's level to thresholdDp, either snapping when animate is false or animating from
 * an interaction derived from the current level, and does nothing when the level already equals
 * thresholdDp.
 */
package unnamed

class DpThresholdAction(
    private val stage: LevelAnimation,
    private val thresholdDp: DpValue,
    private val animate: Boolean,
    private val minDp: LevelDefaults,
    private val animationSpec: InteractionEvent
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        // The cast throws ClassCastException if the target state holds anything other than a
        // DpValue.
        val current = stage.targetState.value as DpValue
        if (current == thresholdDp) return
        if (!animate) {
            stage.snapTo(thresholdDp)
        } else {
            val latest = stage.targetState.value as DpValue
            // the interaction the current level belongs to, if any
            val previous: InteractionEvent? = when {
                // A level of 0 maps to PressEvent, a level equal to minDp.raisedLevel maps to
                // HoverEvent, and any other level gives null.
                latest == DpValue(0f) -> PressEvent(0L)
                latest == minDp.raisedLevel -> HoverEvent()
                latest == DpValue(0f) -> FocusEvent()
                else -> null
            }
            animateLevel(stage, thresholdDp, previous, animationSpec)
        }
    }
}
