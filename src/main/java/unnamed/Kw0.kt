package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** kotlinx MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow) with its defaults. */
object Kw0 {
    /** mask bit 1: replay, 2: extraBufferCapacity, 4: onBufferOverflow take their defaults. */
    @JvmStatic
    fun <T> e(replay: Int, extraBufferCapacity: Int, onBufferOverflow: BufferOverflow?, mask: Int): Qs0<T> =
        Qs0(
            MutableSharedFlow(
                if (mask and 1 != 0) 0 else replay,
                if (mask and 2 != 0) 0 else extraBufferCapacity,
                if (mask and 4 != 0 || onBufferOverflow == null) BufferOverflow.SUSPEND else onBufferOverflow,
            )
        )
}
