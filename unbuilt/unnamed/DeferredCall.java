/*
 * Captures a fixed set of arguments and, when invoked with a pm3 and a non-null Integer, forwards
 * them all to ClampUtilsKt.u and returns nr9.a.
 */
package unnamed;

public final class DeferredCall implements ml3 {
    public final yk3 action;
    public final boolean enabled;
    public final Tracker config;
    public final int id;
    public final String name;
    public final byte priority;
    public final short level;

    public DeferredCall(int id, String name, boolean enabled, yk3 action, Tracker config, int level, int priority) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.action = action;
        this.config = config;
        // Narrowing keeps only the low 16 and 8 bits, so a priority of 300 is stored as 44.
        this.level = (short) level;
        this.priority = (byte) priority;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        pm3 composer = (pm3) obj;
        ((Integer) changed).getClass();
        // Bit 0 of level is always set before spreading.
        int iSpreadBits = LazyUtils.spreadBits(this.level | 1);
        ClampUtilsKt.u(this.id, this.name, this.enabled, this.action, this.config, composer, iSpreadBits, this.priority);
        return nr9.a;
    }
}
