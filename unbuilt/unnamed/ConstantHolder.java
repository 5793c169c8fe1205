/*
 * Creates one shared LocalValue at class load from a DefaultValueFactory built with mode 19.
 */
package unnamed;

public abstract class ConstantHolder {

    public static final LocalValue constant;

    static {
        final DefaultValueFactory remoteValueSource = new DefaultValueFactory((byte) 19);
        constant = new LocalValue(remoteValueSource, (byte) 1);
    }
}
