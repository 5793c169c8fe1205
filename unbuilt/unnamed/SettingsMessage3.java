/*
 * Protocol-buffer style message with two strings, a boolean and a long, each tracked by a presence
 * bit in bitField. The static block registers the shared default instance, and dispatchMethod
 * answers the runtime's numbered requests for that instance, new instances, builders and the
 * parser.
 */
package unnamed;

public final class SettingsMessage3 extends GeneratedMessage {
    private static volatile MessageParser parser;
    private static final SettingsMessage3 DEFAULT_INSTANCE = new SettingsMessage3();
    private int bitField;
    private boolean enabled;
    private long longValue;
    private String firstValue = "";
    private String secondValue = "";

    static {
        GeneratedMessage.registerDefaultInstance(SettingsMessage3.class, DEFAULT_INSTANCE);
    }

    public static SettingsMessage3Builder newBuilder() {
        return (SettingsMessage3Builder) SettingsMessage3.DEFAULT_INSTANCE.newBuilderForType();
    }

    @Override
    public final Object dispatchMethod(int i) {
        // The selector is shifted down by one, so i = 1 returns the byte 1, i = 7 returns the
        // parser, and i = 2 or any value outside 1 to 7 reaches the throw.
        switch (i - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objArr = {"", "", "", "", ""};
                SettingsMessage3 defaultInstance = SettingsMessage3.DEFAULT_INSTANCE;
                return new RawMessageInfo2(defaultInstance, "", objArr);
            }
            case 3: {
                return new SettingsMessage3();
            }
            case 4: {
                return new SettingsMessage3Builder(SettingsMessage3.DEFAULT_INSTANCE);
            }
            case 5: {
                return SettingsMessage3.DEFAULT_INSTANCE;
            }
            case 6: {
                MessageParser messageParser2 = SettingsMessage3.parser;
                // Double-checked locking: the volatile field is read again under the class lock so
                // only one parser is created and published.
                if (messageParser2 == null) {
                    synchronized (SettingsMessage3.class) {
                        messageParser2 = SettingsMessage3.parser;
                        if (messageParser2 == null) {
                            messageParser2 = new MessageParserLazy(SettingsMessage3.DEFAULT_INSTANCE);
                            SettingsMessage3.parser = messageParser2;
                        }
                    }
                }
                return messageParser2;
            }
            default: {
                throw null;
            }
        }
    }

    public final void setFirstValue(String value) {
        // Each setter ORs in its own bit, so after setFirstValue and setLongValue bitField is 1 |
        // 8 = 9.
        this.bitField |= 1;
        this.firstValue = value;
    }

    public final void enabled() {
        this.bitField |= 2;
        this.enabled = true;
    }

    public final void setSecondValue(String value) {
        this.bitField |= 4;
        this.secondValue = value;
    }

    public final void setLongValue(long value) {
        this.bitField |= 8;
        this.longValue = value;
    }
}
