/*
 * Holds a lite protocol-buffer message with a nested message, four strings and three lists, and
 * answers runtime requests in dispatchMethod by ordinal. Class initialization creates the default
 * instance and registers it with GeneratedMessageBase. The builder, the parser and the field
 * description all start from that instance.
 */
package unnamed;

public final class ProtoConfigMessage extends GeneratedMessageBase {
    /**
     * Created lazily in dispatchMethod; being volatile lets the double-checked lock publish a
     * fully built parser.
     */
    private static volatile MessageParser2 parserCache;
    private static final ProtoConfigMessage DEFAULT_INSTANCE;
    private int bitField;
    private NestedConfig nestedMessage;
    private String nameText;
    private String valueText;
    private ProtoList listA;
    private ProtoList listB;
    private ProtoList listC;
    private int memoizedIndex;
    private String labelText;

    static {
        final ProtoConfigMessage protoConfigMessage = new ProtoConfigMessage();
        DEFAULT_INSTANCE = protoConfigMessage;
        GeneratedMessageBase.registerDefaultInstance(ProtoConfigMessage.class, protoConfigMessage);
    }

    /**
     * All strings start empty and the three lists share the same ProtoLists.EMPTY object;
     * memoizedIndex starts at -1.
     */
    public ProtoConfigMessage() {
        this.nameText = "";
        this.valueText = "";
        ProtoList emptyList = ProtoLists.EMPTY;
        this.listA = emptyList;
        this.listB = emptyList;
        this.listC = emptyList;
        this.memoizedIndex = -1;
        this.labelText = "";
    }

    @Override
    public final Object dispatchMethod(final int loaderResId, GeneratedMessageBase message) {
        final byte byteVal = 1;
        // Ordinal 0 returns the byte 1. Ordinals without a case, including 1, reach default and
        // throw NullPointerException through throw null.
        int i = Attributes.methodOrdinal(loaderResId);
        switch (i) {
            case 0:
                return byteVal;
            case 2:
                String nameText = "";
                Object[] args = new Object[]{
                    "",
                    "",
                    "",
                    ConfigEntry.class,
                    "",
                    ConfigRule.class,
                    "",
                    "",
                    "",
                    ConfigOption.class,
                    "",
                    ""
                };
                // Passes the default instance and the info array, which references the
                // ConfigEntry, ConfigRule and ConfigOption classes.
                return new MessageInfo(DEFAULT_INSTANCE,
                        nameText, args);
            case 3:
                return new ProtoConfigMessage();
            case 4:
                return new ProtoConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser2 parser = ProtoConfigMessage.parserCache;
                // The fast path reads the cached parser without locking. Inside the lock the field
                // is read again, so only one MessageParserLazy2 is ever stored.
                if (parser == null) {
                    MessageParser2 created;
                    synchronized (ProtoConfigMessage.class) {
                        created = ProtoConfigMessage.parserCache;
                        if (created == null) {
                            created = new MessageParserLazy2(ProtoConfigMessage.DEFAULT_INSTANCE);
                            ProtoConfigMessage.parserCache = created;
                        }
                    }
                    return created;
                }
                return parser;
            default:
                throw null;
        }
    }
}
