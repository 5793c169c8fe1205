/*
 * Resolves a ResolveKey to a ResolvedValue, with hashCode redeclared as part of the contract.
 */
package unnamed;

public interface Resolver {
    @Override
    int hashCode();

    ResolvedValue resolve(ResolveKey key);
}
