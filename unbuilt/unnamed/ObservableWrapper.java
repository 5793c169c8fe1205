/*
 * Hands its BuilderSource to ObservableBase and adds nothing.
 */
package unnamed;

public final class ObservableWrapper extends ObservableBase {

  public ObservableWrapper(BuilderSource source) {
    super(source);
  }
}
