/*
 * Generated protobuf-style message whose one default instance is registered with FutureSource when
 * the class loads.
 */
package unnamed;

public final class ProtoMessage extends FutureSource {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    private int flags_;
    private Object objects_;

    static {
        FutureSource.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    public ProtoMessage() {
        this.flags_ = 0;
    }

    // The argument selects which generated-message object is requested.
    @Override
    public final Object dynamicMethod(int i) {
        // After subtracting 1, an argument of 1 gives the byte 1, 3 gives message info, 4 a new
        // instance, 5 a builder and 6 the default instance. An argument of 2 or any other value
        // reaches throw null.
        switch (i - 1) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                return new RawMessageInfo3(DEFAULT_INSTANCE, "", new Object[]{"", "", FirstCaseMessage.class, SecondCaseMessage.class});
            }
            case 3 -> {
                return new ProtoMessage();
            }
            case 4 -> {
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
            default -> {
                throw null;
            }
        }
    }
}
