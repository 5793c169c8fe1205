/*
 * Provides two distinct EventToken singletons through static fields, plus a do-nothing onEvent
 * that subclasses may override.
 */
package unnamed;

public abstract class EventListener3 {
    public static final EventToken PRIMARY = new EventToken();
    public static final EventToken SECONDARY = new EventToken();

    public void onEvent() {
    }
}
