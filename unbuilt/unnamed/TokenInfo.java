package unnamed;

/**
 * Protobuf-style message with a name, a status number and a nested details message. Its default
 * instance is registered when the class loads. dynamicMethod picks, by the ordinal of method, one
 * of the runtime's operations: initialization flag, schema, new instance, builder, default or
 * lazily created parser.
 */
public final class TokenInfo extends ProtoMessage {
    // Proto field numbers.
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int STATUS_FIELD_NUMBER = 2;
    public static final int INFO_FIELD_NUMBER = 3;
    /**
     * Volatile and written only under the class lock, so all threads share one parser once it is
     * made.
     */
    private static volatile ProtoParser PARSER;
    private static final TokenInfo DEFAULT_INSTANCE = new TokenInfo();
    private int bitField0;
    private int status;
    private TokenDetails info;
    private String name = "";

    static {
        ProtoMessage.registerDefaultInstance(TokenInfo.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage argument) {
        // Ordinal 1 and ordinals above 6 fall to throw null and raise NullPointerException.
        switch (CommonOps.toOrdinal(method)) {
            case 0:
                return (byte) 1;
            case 2: {
                // Schema objects include EnumVerifiers.DEFAULT, used as the enum check.
                Object[] objects = {"", "", "", EnumVerifiers.DEFAULT, ""};
                TokenInfo defaultInstance = DEFAULT_INSTANCE;
                return new ProtoSchemaInfo(defaultInstance,
                        "",
                        objects);
            }
            case 3:
                return new TokenInfo();
            case 4:
                return new TokenInfoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Double-checked creation: a second read under the lock stops a racing thread from
                // replacing the parser.
                ProtoParser parser = PARSER;
                if (parser == null) {
                    ProtoParser created;
                    synchronized (TokenInfo.class) {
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
