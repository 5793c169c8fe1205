package unnamed;

/**
 * Protobuf-style message with a name, a repeated list of items and a version. The shared default
 * instance is registered at class load. dynamicMethod answers the runtime's requests, selected by
 * the ordinal of method, for initialization state, schema, new instances, builders, the default
 * and a lazily created parser.
 */
public final class ListMessage2 extends ProtoMessage {
    // Proto field numbers.
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int ITEMS_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 3;
    /**
     * Volatile so that a parser published by one thread is seen fully built by others.
     */
    private static volatile ProtoParser PARSER;
    private static final ListMessage2 DEFAULT_INSTANCE = new ListMessage2();
    private int bitField0;
    private int version;
    private String name = "";
    /**
     * Starts as the shared empty list.
     */
    private ProtoList items = ProtoArrayList.EMPTY;

    static {
        ProtoMessage.registerDefaultInstance(ListMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage argument) {
        // Ordinal 1 and any ordinal above 6 reach throw null, which raises NullPointerException.
        switch (CommonOps.toOrdinal(method)) {
            case 0:
                // Reports the message as initialized.
                return (byte) 1;
            case 2: {
                // Schema objects pair ListItemMessage as the item class and EnumVerifiers.DEFAULT
                // as an enum check.
                Object[] objects = {"", "", "", ListItemMessage.class, "", EnumVerifiers.DEFAULT};
                ListMessage2 defaultInstance = DEFAULT_INSTANCE;
                return new ProtoSchemaInfo(defaultInstance,
                        "", objects);
            }
            case 3:
                return new ListMessage2();
            case 4:
                return new ListMessage2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Reads the volatile field once; inside the lock it is read again, so concurrent
                // first calls still create only one parser.
                ProtoParser parser = PARSER;
                if (parser == null) {
                    ProtoParser created;
                    synchronized (ListMessage2.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new DefaultProtoParser(DEFAULT_INSTANCE);
                            PARSER = created;
                        }
                    }
                    return created;
                }
                return parser;
            }
            default:
                throw null;
        }
    }
}
