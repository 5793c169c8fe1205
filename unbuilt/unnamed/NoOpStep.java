/*
 * Step with no arguments of its own; execute only calls skipUntilPosition with 0 and then
 * completes the input. EMPTY is a shared instance with zero int and object counts.
 */
package unnamed;

public final class NoOpStep extends Step {
    public static final NoOpStep EMPTY = new NoOpStep(0, 0, 3);

    @Override
    public final void execute(StepCursor frame, StepTarget values, StepInput input, StepOutput output, StepCallback callback) {
        AppUtilsKt.skipUntilPosition(input, values, 0);
        input.complete();
    }

    public NoOpStep(int intCount, int objectCount, int kind) {
        super(intCount, objectCount, kind);
    }
}
