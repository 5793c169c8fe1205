/*
 * Passes a BuilderSource straight to BuilderSourceBase without adding behavior.
 */
package unnamed;

public final class BuilderSourceWrapper extends BuilderSourceBase {
  public BuilderSourceWrapper(BuilderSource source) {
    super(source);
  }
}
