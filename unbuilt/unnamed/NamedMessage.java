/*
 * Lite message holding two strings and a bit field, whose generic runtime operations are reached
 * through dynamicMethod by integer index. One default instance is built and registered with
 * GeneratedMessageLite2 during class loading. That instance backs the schema info, the instance
 * factory and the lazily built parser that dynamicMethod returns.
 */
package unnamed;

public final class NamedMessage extends GeneratedMessageLite2 {
    private int bitField0_;
    private String name_ = "";
    private String label_ = "";

    public final String getName() {
        return this.name_;
    }

    // Dispatches the generated-message operations by their index
    @Override
    public final Object dynamicMethod(int method) {
        // Shifting by one makes index 1 the first case: method 7 gives i = 6 and reaches the
        // parser branch, while method 2 gives i = 1, matches no case and falls to the throw.
        int i = method - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                throw null;
                            } else {
                                // Double-checked locking: the volatile read skips the lock once a
                                // parser exists, and rereading under the lock stops two threads
                                // from each creating one.
                                MessageParser parser = PARSER;
                                if (parser == null) {
                                    synchronized (NamedMessage.class) {
                                        parser = PARSER;
                                        if (parser == null) {
                                            MessageParserLazy messageParserLazy = new MessageParserLazy(DEFAULT_INSTANCE);
                                            PARSER = messageParserLazy;
                                            parser = messageParserLazy;
                                        }
                                    }
                                }
                                return parser;
                            }
                        } else {
                            return DEFAULT_INSTANCE;
                        }
                    } else {
                        return new DefaultInstanceFactory(DEFAULT_INSTANCE);
                    }
                } else {
                    return new NamedMessage();
                }
            } else {
                // Schema info pairs the default instance with a descriptor and an object table.
                Object[] objects = {"", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            }
        } else {
            return (byte) 1;
        }
    }



    private static volatile MessageParser PARSER;

    private static final NamedMessage DEFAULT_INSTANCE;

    static {
        NamedMessage defaultInstance = new NamedMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // DEFAULT_INSTANCE is assigned before registration, so both refer to the same object.
        GeneratedMessageLite2.registerDefaultInstance(NamedMessage.class, defaultInstance);
    }
}
