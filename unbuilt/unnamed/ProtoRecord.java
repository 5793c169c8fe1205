/*
 * Message type whose default instance is registered with FutureSource at class load; dispatch
 * answers numbered requests from that shared instance.
 */
package unnamed;

public final class ProtoRecord extends FutureSource {
    private static final ProtoRecord DEFAULT_INSTANCE = new ProtoRecord();
    private int bitField0_;
    private Object payload_;
    private boolean enabled_;
    private int mode_ = 0;

    static {
        FutureSource.register(ProtoRecord.class, DEFAULT_INSTANCE);
    }


    @Override
    public final Object dispatch(int method) {
        // Code 4 gives a new empty record, 3 a SchemaInfo over the default instance and its class
        // list, 6 the default instance, 5 a ForwardingFutureWrapper, and 1 the byte 1; any other
        // code reaches throw null, a NullPointerException.
        switch (method) {
            case 4: {
                return new ProtoRecord();
            }
            case 3: {
                Object[] objects = new Object[] {
                        "",
                        "",
                        "",
                        "",
                        PrimaryPayload.class,
                        SecondaryPayload.class,
                };
                String info = "";
                return new SchemaInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 6: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                return new ForwardingFutureWrapper(DEFAULT_INSTANCE);
            }
            case 1: {
                return (byte) 1;
            }
            default: {
                break;
            }
        }
        throw null;
    }
}
