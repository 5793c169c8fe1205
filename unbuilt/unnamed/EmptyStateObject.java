/*
 * A StateObjectBase subclass with no members of its own, shared as INSTANCE.
 */
package unnamed;

public final class EmptyStateObject extends StateObjectBase {
    public static final EmptyStateObject INSTANCE = new EmptyStateObject();
}
