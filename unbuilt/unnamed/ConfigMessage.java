/*
 * Protobuf-lite style message holding an optional nested config entry and a byte-string key. Field
 * presence is tracked in bitField0_, with bit 1 for config and bit 2 for key. A default instance
 * is built and registered when the class loads. dynamicMethod answers the runtime's requests for a
 * new instance, builder, default instance, parser and layout.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageBase {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private static volatile MessageParser2 PARSER;
    private ConfigEntry config_;
    private int bitField0_;
    private ByteString2 key_ = ByteString2.EMPTY;

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasKey() {
        return (this.bitField0_ & 2) != 0;
    }

    public final ByteString2 getKey() {
        return this.key_;
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg1) {
        MessageParser2 messageParser;
        // Ordinals map to results as follows: 0 returns 1, 2 returns the message layout, 3 a new
        // message, 4 a builder, 5 the default instance and 6 the parser. Any other ordinal,
        // including 1, reaches throw null and raises a NullPointerException.
        int i = Attributes.methodOrdinal(methodToInvoke);
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                throw null;
                            }
                            // PARSER is volatile and is checked once without the lock and again
                            // inside it, so only one lazy parser is ever stored even when threads
                            // race.
                            MessageParser2 cachedParser = PARSER;
                            if (cachedParser != null) {
                                return cachedParser;
                            }
                            synchronized (ConfigMessage.class) {
                                MessageParser2 currentParser = PARSER;
                                messageParser = currentParser;
                                if (currentParser == null) {
                                    MessageParserLazy2 lazyParser = new MessageParserLazy2(DEFAULT_INSTANCE);
                                    PARSER = lazyParser;
                                    messageParser = lazyParser;
                                }
                            }
                            return messageParser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageFactory(DEFAULT_INSTANCE);
                }
                return new ConfigMessage();
            }
            return new MessageLayout2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }

    public final boolean hasConfig() {
        return (this.bitField0_ & 1) != 0;
    }

    public final ConfigEntry getConfig() {
        ConfigEntry config = this.config_;
        // An unset config returns the shared default entry instead of null, so callers should use
        // hasConfig to test presence.
        return config == null ? ConfigEntry.getDefaultInstance() : config;
    }
}
