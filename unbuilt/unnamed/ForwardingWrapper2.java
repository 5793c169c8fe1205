/*
 * A final subclass whose constructor only passes its delegate to ForwardingWrapper.
 */
package unnamed;

public final class ForwardingWrapper2 extends ForwardingWrapper {
    public ForwardingWrapper2(ForwardingDelegate value) {
        super(value);
    }
}
