/*
 * Contract that decides whether an object is accepted and gives it an integer rank.
 */
package unnamed;

public interface ItemMatcher {

    boolean accepts(Object item);

    int rank(Object item);
}
