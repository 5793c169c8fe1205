/*
 * Registers a shared default instance of a lite message when the class loads; f serves message
 * info, new instances, builders and that default.
 */
package unnamed;

public final class ProtobufLiteMessage extends GeneratedMessageLite {
    private static final ProtobufLiteMessage DEFAULT_INSTANCE = new ProtobufLiteMessage();
    private int bit0$legacy;
    private InnerMessage value_$legacy;

    static {
        GeneratedMessageLite.registerDefaultInstance(ProtobufLiteMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(int i) {
        // The switch is on i - 1: i = 1 yields byte 1, i = 4 a new message and i = 6 the default.
        // i = 2 or any unlisted value reaches throw null, a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtobufLiteMessage();
            case 4:
                return new ProtobufLiteMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
