/*
 * Wraps a backend in a platform-specific ProviderRegistry and exposes prebuilt bridges for several
 * backends as constants.
 */
package unnamed;

public final class PlatformBridge {

    public static final PlatformBridge BASIC = new PlatformBridge(new BasicBackend((byte) 2));

    public static final PlatformBridge EXTENDED = new PlatformBridge(new ExtendedBackend((byte) 3));

    public static final PlatformBridge FALLBACK;

    public static final PlatformBridge STANDARD;

    public static final PlatformBridge LEGACY;

    public final ProviderRegistry impl;

    /**
     * Chooses the implementation per instance: AndroidEngine when PlatformInfo reports Android,
     * ConfigRepository when the java.vendor property matches that vendor string, and JobContext
     * otherwise.
     */
    public PlatformBridge(Backend bridge) {

        if (PlatformInfo.isAndroid()) {
            this.impl = new AndroidEngine(bridge, (byte) 27);
        } else {
            if ("The Android Project".equals(System.getProperty("java.vendor"))) {
                this.impl = new ConfigRepository(bridge, (byte) 21);
            } else {
                this.impl = new JobContext(bridge, (byte) 24);
            }
        }

    }

    static {
        // BASIC and EXTENDED are created before this block, since static initializers run in
        // textual order.
        new PlatformBridge(new SecondaryBackend((byte) 3));
        new PlatformBridge(new AuxiliaryBackend((byte) 3));
        FALLBACK = new PlatformBridge(new FallbackBackend());
        STANDARD = new PlatformBridge(new StandardBackend((byte) 3));
        LEGACY = new PlatformBridge(new LegacyBackend((byte) 3));
    }
}
