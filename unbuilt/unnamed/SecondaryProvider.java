/*
 * Supplies one shared SecondaryFlags object, created with the provider and read back through its
 * InstanceHolder.
 */
package unnamed;

public final class SecondaryProvider implements ValueSupplier {
    public final InstanceHolder provider = new InstanceHolder(new SecondaryFlags());
    public static final SecondaryProvider INSTANCE = new SecondaryProvider();

    @Override
    public final Object get() {
        return (SecondaryFlags) this.provider.instance;
    }
}
