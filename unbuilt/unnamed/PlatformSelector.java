/*
 * Builds seven selectors at class load, each around a different provider, and keeps three of them
 * as FIRST, SECOND and THIRD. The constructor picks the delegate once. It uses JvmDelegate when
 * PlatformCheck.isAndroid is true, AndroidVendorDelegate when the java.vendor property equals "The
 * Android Project", and TypedHolder2 otherwise.
 */
package unnamed;

public final class PlatformSelector {
    public static final PlatformSelector FIRST;
    public static final PlatformSelector SECOND;
    public static final PlatformSelector THIRD;
    public final Delegate delegate;

    static {
        new PlatformSelector(new ProviderOne((byte) 18));
        new PlatformSelector(new ProviderTwo((byte) 18));
        FIRST = new PlatformSelector(new ProviderThree((byte) 19));
        SECOND = new PlatformSelector(new ProviderFour((byte) 19));
        new PlatformSelector(new ProviderFive((byte) 18));
        new PlatformSelector(new ProviderSix((byte) 18));
        THIRD = new PlatformSelector(new ProviderSeven((byte) 18));
    }

    public PlatformSelector(InstanceProvider source) {
        Delegate delegate;
        if (PlatformCheck.isAndroid()) {
            delegate = new JvmDelegate(source, (byte) 1);
        } else if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            delegate = new AndroidVendorDelegate(source);
        } else {
            delegate = new TypedHolder2(source, (byte) 29);
        }
        this.delegate = delegate;
    }
}
