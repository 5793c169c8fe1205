/*
 * Keeps a primary and a secondary config together as two final fields set once.
 */
package unnamed;

public final class ConfigPair {
    public final PrimaryConfig first;
    public final SecondaryConfig second;

    public ConfigPair(PrimaryConfig first, SecondaryConfig second) {
        this.first = first;
        this.second = second;
    }
}
