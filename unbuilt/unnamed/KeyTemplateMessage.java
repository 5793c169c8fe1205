/*
 * Generated message with an int version and an optional KeyInfo field, built through newBuilder,
 * read through parseFrom, or taken as the shared default instance. The default instance is created
 * and registered in the static block, and builders, parsing and parser() all start from it. The
 * base class calls dynamicMethod with an operation index to get a fresh instance, a builder, the
 * default instance, message info or the one lazily created parser.
 */
package unnamed;

public final class KeyTemplateMessage extends GeneratedMessageBase {
    private static final KeyTemplateMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Bit 1 is set by setKeyInfo to record that keyInfo was assigned.
     */
    private int bitField0;
    private int version;
    private KeyInfo keyInfo;

    public static KeyTemplateMessageBuilder newBuilder() {
        return (KeyTemplateMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyTemplateMessage parseFrom(ByteString2 data, MessageExtensionRegistry extensionRegistry) {
        KeyTemplateMessage message = (KeyTemplateMessage) GeneratedMessageBase.parseMessage(DEFAULT_INSTANCE, data, extensionRegistry);
        return message;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg0) {
        // Each case answers one operation index requested by GeneratedMessageBase; the index is
        // first reduced through Attributes.methodIndex.
        switch (Attributes.methodIndex(method)) {
            case 3:
                return new KeyTemplateMessage();
            case 4:
                return new KeyTemplateMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 2:
                Object[] params = {"", "", ""};
                KeyTemplateMessage message = DEFAULT_INSTANCE;
                return new RawMessageInfo(message, "", params);
            case 6:
                // Double-checked locking: PARSER is volatile, so once one thread publishes the
                // parser every other thread sees it, and at most one MessageParserLazy2 is ever
                // stored.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyTemplateMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParserLazy2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return (byte) 1;
        }
        // Any index not listed ends in a NullPointerException, because throwing null raises one.
        throw null;
    }

    public final int getVersion() {
        return this.version;
    }

    public final KeyInfo getKeyInfo() {
        KeyInfo message = this.keyInfo;
        // An unset field reads as KeyInfo's default instance, so callers never receive null.
        return message == null ? KeyInfo.getDefaultInstance() : message;
    }

    public final void setKeyInfo(KeyInfo message) {
        this.keyInfo = message;
        this.bitField0 |= 1;
    }

    static {
        // Runs before any static method can use DEFAULT_INSTANCE; registering it lets the base
        // class find the default by class.
        KeyTemplateMessage message = new KeyTemplateMessage();
        DEFAULT_INSTANCE = message;
        GeneratedMessageBase.registerDefaultInstance(KeyTemplateMessage.class, message);
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
