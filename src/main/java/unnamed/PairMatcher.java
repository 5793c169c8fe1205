/*
 * Exposes a pair of values and matches when the selection equals the first value and the detail
 * equals the second.
 */
package unnamed;

public interface PairMatcher {
    Object getFirst();

    Object getSecond();

    default boolean matches(Object detail, Object selection) {
        return detail.equals(getSecond()) && selection.equals(getFirst());
    }
}
