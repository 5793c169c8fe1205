/*
 * Abstract subclass of ShaderLoader that adds no members.
 */
package unnamed;

public abstract class KeyParametersBase extends ShaderLoader {}
