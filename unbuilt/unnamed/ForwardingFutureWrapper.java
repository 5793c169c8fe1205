/*
 * Final subclass of ForwardingFuture that only passes its FutureSource to the superclass.
 */
package unnamed;

public final class ForwardingFutureWrapper extends ForwardingFuture {

    public ForwardingFutureWrapper(FutureSource futureSource) {
        super(futureSource);
    }
}
