/*
 * Message carrying a millisecond time and a count, with one default instance registered at class
 * load; the framework queries it through dynamicMethod.
 */
package unnamed;

public final class TimestampMessage extends FutureSource {
    private static final TimestampMessage DEFAULT_INSTANCE = new TimestampMessage();
    private long timeMillis;
    private int count;

    static {
        FutureSource.registerDefaultInstance(TimestampMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are shifted down by one: 1 returns the init flag, 3 schema info, 4 a new instance,
        // 5 a builder, 6 the shared default; 2 and any other code throw.
        int index = i - 1;
        if (index == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (index == 2) {
            return new LiteSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
        }
        if (index == 3) {
            return new TimestampMessage();
        }
        if (index == 4) {
            return new TimestampMessageBuilder(DEFAULT_INSTANCE);
        }
        if (index != 5) {
            throw null;
        }
        return DEFAULT_INSTANCE;
    }
}
