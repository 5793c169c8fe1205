/*
 * Scrolls a ScrollController in one of two modes fixed at construction. Mode 0 animates to the
 * value passed to run with a 500 tween. Mode 1 waits for idle and then settles at the stored
 * position.
 */
package unnamed

class ScrollAnimationCoroutine private constructor(
    private val controller: ScrollController,
    private val position: Int,
    private val type: Byte,
) {
    constructor(controller: ScrollController, position: Int) : this(controller, position, 1)

    /**
     * In this mode position is set to 0 and never read, since the animate branch takes its target
     * from run's argument.
     */
    constructor(controller: ScrollController) : this(controller, 0, 0)

    suspend fun run(value: Any?) {
        when (type) {
            0.toByte() -> {
                controller.animate((value as Number).toInt(), animationSpec = SharedFunctions.tweenSpec(500))
            }
            else -> {
                controller.awaitIdle()
                controller.settle(controller.offsetFor(position), 0f, true)
            }
        }
    }
}
