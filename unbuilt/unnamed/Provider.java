/*
 * Adds an accessor that returns a Class to the TypeSource contract.
 */
package unnamed;

public interface Provider extends TypeSource {
    Class type();
}
