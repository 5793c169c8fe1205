/*
 * Holds one MapProperties instance, created once when the class initialises.
 */
package unnamed;

public abstract class ConstantsHolder {
    public final static MapProperties
    sharedInstance = new MapProperties();
}
