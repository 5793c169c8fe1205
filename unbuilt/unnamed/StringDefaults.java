/*
 * Holds a shared default entry, built once when the class loads.
 */
package unnamed;

public abstract class StringDefaults {
  public static final TypedEntry defaultValue;

  static {
    StringType stringType = StringType.STRING;
    defaultValue = new TypedEntry(stringType, stringType, "");
  }
}
