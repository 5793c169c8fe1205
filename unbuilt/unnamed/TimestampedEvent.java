/*
 * Generated message with two fields, a long timestamp and an int source type, whose presence bits
 * live in bitField0. One shared default instance is registered at class load and backs newBuilder.
 * dynamicMethod answers requests for message info, new instances, builders, the default instance
 * and the parser.
 */
package unnamed;

public final class TimestampedEvent extends GeneratedMessageBase {
    private static volatile MessageParser2 parser;
    private static final TimestampedEvent DEFAULT_INSTANCE = new TimestampedEvent();
    private int bitField0;
    private long timestamp_;
    private int sourceType_;

    static {
        GeneratedMessageBase.registerDefaultInstance(TimestampedEvent.class, DEFAULT_INSTANCE);
    }

    public static ConfigWrapper2 newBuilder() {
        return (ConfigWrapper2) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Stores the argument minus one and sets presence bit 2; for example, setSourceType(3) stores
     * 2.
     */
    public final void setSourceType(int i) {
        this.sourceType_ = i - 1;
        this.bitField0 |= 2;
    }

    @Override
    public final java.lang.Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Ordinal 0 returns byte 1, 2 returns the message info, 3 a new instance, 4 a builder, 5
        // the default instance and 6 the parser. Ordinal 1 and any other value reach throw null,
        // which throws NullPointerException.
        int G = Attributes.ordinalOf(i);
        if (G != 0) {
            if (G != 2) {
                if (G != 3) {
                    if (G != 4) {
                        if (G != 5) {
                            if (G != 6) {
                                throw null;
                            }
                            // Double-checked locking on the volatile field: the second read inside
                            // the lock stops two threads from each creating a parser.
                            MessageParser2 messageParser2 = parser;
                            if (messageParser2 == null) {
                                synchronized (TimestampedEvent.class) {
                                    MessageParser2 messageParser22 = parser;
                                    messageParser2 = messageParser22;
                                    if (messageParser22 == null) {
                                        MessageParserLazy2 messageParserLazy2 = new MessageParserLazy2(DEFAULT_INSTANCE);
                                        parser = messageParserLazy2;
                                        messageParser2 = messageParserLazy2;
                                    }
                                }
                            }
                            return messageParser2;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ConfigWrapper2(DEFAULT_INSTANCE);
                }
                return new TimestampedEvent();
            }
            java.lang.Object[] objArr = {"", "", "", MessageTags.ENUM_VERIFIER};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        return (byte) 1;
    }

    public final void setTimestamp(long j) {
        // Presence bit 1 marks the timestamp as set.
        this.bitField0 |= 1;
        this.timestamp_ = j;
    }
}
