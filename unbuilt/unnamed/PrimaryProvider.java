/*
 * Supplies one shared PrimaryFlags object, created with the provider and read back through its
 * InstanceHolder.
 */
package unnamed;

public final class PrimaryProvider implements ValueSupplier {
    public final InstanceHolder provider = new InstanceHolder(new PrimaryFlags());
    public static final PrimaryProvider INSTANCE = new PrimaryProvider();

    @Override
    public final Object get() {
        return (PrimaryFlags) this.provider.instance;
    }
}
