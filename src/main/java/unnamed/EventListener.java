/*
 * Callback contract: receives an event object with a raw parameter map.
 */
package unnamed;

import java.util.Map;

public abstract interface EventListener {
    public abstract void handle(Object event, Map params);
}
