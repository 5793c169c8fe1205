/*
 * Matches a node only when its properties hold a value under this matcher's key that compares
 * equal to the expected value; a missing entry never matches.
 */
package unnamed;

public final class ClassNameMatcher extends NodeMatcher {
    public ClassNameMatcher(MatcherSource source, MatcherMode mode, MessageDefaults defaults) {
        super(source, mode, defaults);
    }

    @Override // unnamed.NodeMatcher
    public final boolean matches(MatchNode node) {
        MessageDefaults found = node.properties.lookup(this.key);
        return found != null && MessageComparisons.isEqual(this.expected.value(), found);
    }
}
