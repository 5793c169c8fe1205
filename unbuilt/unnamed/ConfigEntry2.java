/*
 * A message type with two string fields, label and value, both empty by default, whose framework
 * hooks are all served by dynamicMethod. One default instance is made and registered when the
 * class loads. dynamicMethod returns that instance, fresh instances, a factory built on it, a
 * descriptor, or a lazily made parser, chosen by an integer code.
 */
package unnamed;

public final class ConfigEntry2 extends GeneratedMessageLite2 {
    private int bitField0;
    private String label = "";
    private String value = "";

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Codes are shifted down by one, so codes 1, 3, 4, 5, 6 and 7 reach cases 0 and 2 to 6;
        // code 2 or any other value falls to throw null, which raises NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = new Object[3];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                RawMessageInfo2 messageInfo = new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
                return messageInfo;
            }
            case 3: {
                return new ConfigEntry2();
            }
            case 4: {
                return new DefaultInstanceFactory(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking: the volatile PARSER is read once without the lock and
                // again inside it, so two threads cannot both create a parser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigEntry2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new MessageParserLazy(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
        throw null;
    }

    public final String getLabel() {
        return label;
    }

    public final String getValue() {
        return value;
    }

    private static final ConfigEntry2 DEFAULT_INSTANCE;

    private static volatile MessageParser PARSER;

    static {
        ConfigEntry2 defaultInstance = new ConfigEntry2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite2.registerDefaultInstance(ConfigEntry2.class, defaultInstance);
    }
}
