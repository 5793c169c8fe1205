/*
 * Message class whose runtime calls dynamicMethod for schema info, new instances, builders and a
 * lazily built parser, all tied to one registered default instance.
 */
package unnamed;

public final class ProtoConfigMessage2 extends GeneratedMessageBase {
    public static final int FIRST_FIELD_NUMBER = 1;
    public static final int SECOND_FIELD_NUMBER = 2;
    public static final int THIRD_FIELD_NUMBER = 3;
    public static final int FOURTH_FIELD_NUMBER = 4;
    private static final ProtoConfigMessage2 DEFAULT_INSTANCE = new ProtoConfigMessage2();
    // field names are kept because the message runtime resolves them by name
    private int zze;
    private Header zzf;
    private ItemList zzg = EmptyItems.EMPTY;
    private GroupEntry zzi;
    private int zzh;
    private static volatile MessageParser PARSER;

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers execute in textual
        // order.
        GeneratedMessageBase.registerDefaultInstance(ProtoConfigMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int which, GeneratedMessageBase arg) {
        // methodIndex picks the operation: 0 returns 1 as a byte, and any index without a case
        // throws NullPointerException via throw null.
        switch (SharedUtils.methodIndex(which)) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = {"", "", "", ConfigEntry.class, "", FieldSchema.VERIFIER, ""};
                ProtoConfigMessage2 defaultInstance = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(defaultInstance, "", objArr);
            case 3:
                return new ProtoConfigMessage2();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the class. The volatile PARSER publishes the parser to
                // other threads, and the recheck under the lock keeps it to a single instance.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoConfigMessage2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParserLazy2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
