/*
 * Final SpecBase subclass that adds no members.
 */
package unnamed;

public final class NoOpSpec extends SpecBase {
}
