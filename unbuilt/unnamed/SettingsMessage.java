/*
 * Message class whose shared default instance is registered with FutureSource when the class
 * loads. dynamicMethod answers numbered requests with a new instance, the default instance, a
 * wrapper around it or message info.
 */
package unnamed;

public final class SettingsMessage extends FutureSource {
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private int bitField;
    private long timestamp;

    static {
        FutureSource.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // The switch is on method minus one, so method 1 returns byte 1. Method 2, like any
        // unlisted number, reaches throw null and raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo3(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
