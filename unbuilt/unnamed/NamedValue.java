/*
 * Holds a protobuf-style message with a name and a long value. Class loading creates one shared
 * default instance and registers it. dynamicMethod then serves that instance, fresh instances, a
 * factory, message info or a lazily built parser, chosen by an integer code. toString reports the
 * constructor's name field, which is separate from the name_ that getName returns.
 */
package unnamed;

/**
 * A named value: a protobuf message with a name and a long value; toString gives the name it was
 * made with.
 */
public class NamedValue extends GeneratedMessage {
    public final String name;
    private static volatile MessageParser parser;
    private static final NamedValue DEFAULT_INSTANCE = new NamedValue();
    private int bitField0;
    private long value_;
    private String name_ = "";

    static {
        // Static initialisers run in textual order, so DEFAULT_INSTANCE already exists when it is
        // registered here.
        GeneratedMessage.registerDefaultInstance(NamedValue.class, DEFAULT_INSTANCE);
    }

    public NamedValue(String name) {
        this.name = name;
    }

    public NamedValue() {
        this("");
    }

    @Override
    public final String toString() {
        return name;
    }

    public static NamedValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final java.lang.Object dynamicMethod(int i) {
        // Codes are shifted down by one before dispatch. For example, 7 becomes 6 and returns the
        // parser, 5 returns the default instance, and 1 returns the byte 1. Code 2 and any
        // unlisted code reach the throw.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            if (i2 != 6) {
                                throw null;
                            }
                            MessageParser messageParser = parser;
                            if (messageParser == null) {
                                // Re-reads the volatile field under the class lock so concurrent
                                // first calls build only one parser and every thread sees it.
                                synchronized (NamedValue.class) {
                                    MessageParser messageParser2 = parser;
                                    messageParser = messageParser2;
                                    if (messageParser2 == null) {
                                        MessageParserLazy messageParserLazy = new MessageParserLazy(DEFAULT_INSTANCE);
                                        parser = messageParserLazy;
                                        messageParser = messageParserLazy;
                                    }
                                }
                            }
                            return messageParser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new DefaultInstanceFactory(DEFAULT_INSTANCE);
                }
                return new NamedValue();
            }
            java.lang.Object[] objArr = {"", "", ""};
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
        }
        return (byte) 1;
    }

    public final String getName() {
        return this.name_;
    }

    public final long getValue() {
        return this.value_;
    }
}
