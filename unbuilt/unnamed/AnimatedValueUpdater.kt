/*
 * Runs a fling along the spec's orientation only, starting from that axis's velocity component,
 * and reports the animated result by replacing that component while the other axis keeps its
 * pre-fling value.
 */
package unnamed

internal suspend fun FlingScope.updateAnimatedValue(
    animationSpec: AnimationSpec,
    velocity: PxVelocity,
    currentValue: () -> PxVelocity,
    onVelocityChanged: (PxVelocity) -> Unit,
) {
    val flingAction = FlingAction(animationSpec, this)
    // Read once before the suspending animate call, so the untouched axis comes from this snapshot
    // rather than from any later value.
    val fromValue = currentValue()
    val initialVelocity = animationSpec.applyDirection(
        if (animationSpec.orientation == Orientation.Horizontal) velocity.x else velocity.y
    )

    val flingResult = animationSpec.applyDirection(
        animationSpec.animatable.animate(flingAction, initialVelocity)
    )

    onVelocityChanged(
        if (animationSpec.orientation == Orientation.Horizontal) {
            fromValue.copy(x = flingResult)
        } else {
            fromValue.copy(y = flingResult)
        }
    )
}
