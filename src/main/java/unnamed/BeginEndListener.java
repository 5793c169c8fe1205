/*
 * Two no-argument callbacks, onBegin and onEnd, that implementers define.
 */
package unnamed;

public interface BeginEndListener {
    void onBegin();

    void onEnd();
}
