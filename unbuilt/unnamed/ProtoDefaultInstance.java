package unnamed;

public final class ProtoDefaultInstance extends FutureSource {
    private static final ProtoDefaultInstance DEFAULT_INSTANCE;

    static {
        ProtoDefaultInstance protoDefaultInstance = new ProtoDefaultInstance();
        DEFAULT_INSTANCE = protoDefaultInstance;
        FutureSource.registerDefaultInstance(ProtoDefaultInstance.class, protoDefaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                throw null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "\u0004\0", null);
            case 3:
                return new ProtoDefaultInstance();
            case 4:
                return new ForwardingFutureWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
