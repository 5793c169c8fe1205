/*
 * A ComposeOperation shared through DEFAULT, which is built with counts 0 and 4, and its
 * restoreState reads object slots 0 to 3. That method frees the source movable reference on the
 * scheduler and then ends in a failure.
 */
package unnamed;

public final class MovableContentStub extends ComposeOperation {
    public static final MovableContentStub DEFAULT = new MovableContentStub(0, 4, 1);

    @Override
    public final void restoreState(OperationArgs args, ChangeApplier applier, SlotTableWriter writer, RememberManager rememberManager, OperationContext context) {
        MovableReference from = (MovableReference) args.getObject(2);
        MovableReference to = (MovableReference) args.getObject(3);
        ComposeFrameScheduler scheduler = (ComposeFrameScheduler) args.getObject(1);
        MovableState movableState = (MovableState) args.getObject(0);
        // The release comes before fail, so the scheduler has already dropped the source reference
        // when the operation aborts.
        scheduler.releaseMovable(from);
        ComposeErrors.fail("Could not resolve state for movable content");
        RuntimeErrors.unreachable();
    }

    public MovableContentStub(int intCount, int objectCount, int flags) {
        super(intCount, objectCount, flags);
    }
}
