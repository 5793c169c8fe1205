/*
 * Immutable pair of an enabled flag and an accompanying message, both fixed at construction.
 */
package unnamed;

public final class StateWithMessage {

    public final boolean enabled;
    public final String message;

    public StateWithMessage(boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }
}
