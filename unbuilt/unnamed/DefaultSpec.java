/*
 * Supplies one shared Spec instance with no members of its own.
 */
package unnamed;

public final class DefaultSpec extends Spec {

	public static final DefaultSpec INSTANCE = new DefaultSpec();
}
