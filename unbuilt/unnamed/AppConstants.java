/*
 * Holds one shared BridgeTask, built from the byte 19 when the class is initialised.
 */
package unnamed;

public abstract class AppConstants {
   public static final BridgeTask defaultBridgeTask = new BridgeTask((byte) 19);
}
