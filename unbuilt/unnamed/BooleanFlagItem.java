/*
 * A flag item holding a checked boolean; its kind is 1.
 */
package unnamed;

public final class BooleanFlagItem extends FlagItem {
  public boolean checked;

  public BooleanFlagItem() {
    this.kind = 1;
  }
}
