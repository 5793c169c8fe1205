/*
 * Abstract subclass of ShaderLoader that adds no members of its own.
 */
package unnamed;

public abstract class AbstractRetryTask extends ShaderLoader {
}
