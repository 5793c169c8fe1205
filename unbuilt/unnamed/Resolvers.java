/*
 * Fetches factory through composer.j and casts the result to v0a; any other type throws.
 */
package unnamed;

public abstract class Resolvers {
    public static final ConfigWrapper factory = new ConfigWrapper(new ConfigSeed((byte) 12));

    public static v0a resolve(pm3 composer) {
        return (v0a) composer.j(factory);
    }
}
