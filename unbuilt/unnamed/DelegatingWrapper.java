/*
 * Adds nothing to WrapperBase beyond passing the source to its constructor.
 */
package unnamed;

public final class DelegatingWrapper extends WrapperBase {
    public DelegatingWrapper(WrappedSource source) {
        super(source);
    }
}
