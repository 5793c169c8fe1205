/*
 * Mutable holder pairing an untyped map with a name; both fields start null.
 */
package unnamed;

import java.util.Map;

public final class ValueMapHolder {
  public Map entries;
  public String name;
}
