/*
 * Named value with a shared EMPTY instance that has a null name and kind 2.
 */
package unnamed;

public final class DefaultStringValue extends NamedValue3 {
    public static final DefaultStringValue EMPTY = new DefaultStringValue(null, (byte) 2);

    public DefaultStringValue(String name, byte kind) {
        super(name, kind);
    }
}
