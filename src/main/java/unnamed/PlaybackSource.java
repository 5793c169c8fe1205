/*
 * Every default returns zero. Both scroll hooks report 0L consumed and both fling hooks return a
 * zero PxVelocity, so an implementer overrides only the hooks it needs.
 */
package unnamed;

public interface PlaybackSource {

    default long preScroll(int source, long available) {
        return 0L;
    }

    default Object postFling(long consumed, long available, kotlin.coroutines.Continuation continuation) {
        return new PxVelocity(0L);
    }

    default long postScroll(int source, long consumed, long available) {
        return 0L;
    }

    default Object preFling(long available, kotlin.coroutines.Continuation continuation) {
        return new PxVelocity(0L);
    }
}
