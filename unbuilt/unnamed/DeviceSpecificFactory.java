/*
 * Creates seven factories in a static block, one per engine source, and keeps six of them in
 * static fields. Each constructor wraps its source in one of three policies. It uses the strict
 * policy when PolicyFlags asks for it. Otherwise it uses the Android policy when the JVM vendor
 * property reads "The Android Project", and a plain delegate wrapper on any other runtime.
 */
package unnamed;

public final class DeviceSpecificFactory {

    public static final DeviceSpecificFactory defaultFactory;
    public static final DeviceSpecificFactory legacyFactory;
    public static final DeviceSpecificFactory fallbackFactory;
    public static final DeviceSpecificFactory alternateFactory;
    public static final DeviceSpecificFactory extendedFactory;
    public static final DeviceSpecificFactory strictFactory;

    static {
        defaultFactory = new DeviceSpecificFactory(new DefaultEngineSource((byte) 14));
        legacyFactory = new DeviceSpecificFactory(new LegacyEngineSource((byte) 14));
        fallbackFactory = new DeviceSpecificFactory(new FallbackEngineSource((byte) 14));
        alternateFactory = new DeviceSpecificFactory(new AlternateEngineSource((byte) 14));
        new DeviceSpecificFactory(new AuxiliaryEngineSource((byte) 14));
        extendedFactory = new DeviceSpecificFactory(new ExtendedEngineSource((byte) 14));
        strictFactory = new DeviceSpecificFactory(new StrictEngineSource((byte) 14));
    }

    public final EnginePolicy implementation;

    public DeviceSpecificFactory(EngineSource factory) {
        // The strict flag wins over the runtime check, so the vendor property is read only when
        // strict mode is off.
        if (!PolicyFlags.useStrictPolicy()) {
            String vendor = System.getProperty("java.vendor");
            // Comparing from the literal side keeps a null vendor property from throwing; it
            // simply falls through to the delegate wrapper.
            if ("The Android Project".equals(vendor)) {
                this.implementation = new AndroidPolicy(factory, (byte) 22);
                return;
            }
            this.implementation = new DelegateWrapper(factory, (byte) 20);
        } else {
            this.implementation = new StrictPolicy(factory, (byte) 21);
        }
    }
}
