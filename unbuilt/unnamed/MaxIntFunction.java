/*
 * Two-argument function object that returns the larger of two numbers compared as ints.
 */
package unnamed;

public final class MaxIntFunction extends FunctionReferenceBase implements SuspendFunction2 {
    /**
     * Shared instance with arity 2, reporting owner ResponseSink and name "max".
     */
    public static final MaxIntFunction MAX = new MaxIntFunction(2, 1, ResponseSink.class, "max", "max(II)I");

    public MaxIntFunction(int arity, int flags, Class owner, String name, String signature) {
        super(arity, flags, owner, name, signature);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Arguments must be Numbers; intValue truncates, so 2.9 and 2 compare equal and give 2.
        int i1 = ((Number) p0).intValue();
        int i2 = ((Number) p1).intValue();
        return Math.max(i1, i2);
    }
}
