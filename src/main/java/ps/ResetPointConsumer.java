/*
 * Resets each ceiling point it is given; editing uses it when it starts over.
 */
package ps;

import java.util.function.Consumer;

/** Unselects a ceiling point. */
public class ResetPointConsumer implements Consumer<CeilingPoint> {
    @Override
    public void accept(CeilingPoint point) {
        point.reset();
    }
}
