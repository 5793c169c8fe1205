/*
 * Declares an abstract ShaderLoader subtype that adds no members of its own.
 */
package unnamed;

public abstract class BaseMediaState extends ShaderLoader {
}
