/*
 * Message carrying a timestamp, a text string and a byte payload, with read-only getters and a
 * presence check for the timestamp. dynamicMethod maps an ordinal from Attributes.toOrdinal to the
 * runtime operations. Each of those operations is built around the default instance that is
 * created and registered with GeneratedMessageBase when the class loads.
 */
package unnamed;

public final class TimestampedMessage extends GeneratedMessageBase {
	private long timestamp_;
    private String text_ = "";
    private ByteString2 data_ = ByteString2.EMPTY;

    public static TimestampedMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    public final String getText() {
        return this.text_;
    }

    public final ByteString2 getData() {
        return this.data_;
    }

    // Dispatches the generated-message operations by their index
    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase message) {
    	// Only ordinals 0 and 2 through 6 are handled; ordinal 1 or any other value reaches the
    	// throw after the switch.
    	switch (Attributes.toOrdinal(method)) {
	        case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = {
                        "",
                        "",
                        "",
                        ""
                };
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new TimestampedMessage();
            }
            case 4: {
                return new MessageFactory(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
            	// Volatile PARSER lets the lock-free read see a fully built parser, and rereading
            	// it under the lock keeps a single parser even when threads race.
            	MessageParser2 parser = PARSER;
                if (parser == null) {
                    synchronized (TimestampedMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParserLazy2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw null;
    }

    public final boolean hasTimestamp() {
        // Bit 0 of bitField marks timestamp presence, while getTimestamp returns timestamp_
        // without consulting it.
        return (this.bitField & 1) != 0;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }



    private static volatile MessageParser2 PARSER;

    private int bitField;

    private static final TimestampedMessage DEFAULT_INSTANCE;

    static {
        TimestampedMessage defaultInstance = new TimestampedMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration follows the assignment, so dynamicMethod and the base class share one
        // object.
        GeneratedMessageBase.registerDefaultInstance(TimestampedMessage.class, defaultInstance);
    }
}
