/*
 * Returns the shared AddressSerializer instance on every call, creating nothing new.
 */
package unnamed;

public final class CompanionSerializer {
    public final KSerializer serializer() {
        return AddressSerializer.INSTANCE;
    }
}
