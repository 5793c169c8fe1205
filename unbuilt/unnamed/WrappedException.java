/*
 * Adds nothing to SourceHolder and only passes the given source to its constructor.
 */
package unnamed;

public final class WrappedException extends SourceHolder {
    public WrappedException(BuilderSource source) {
        super(source);
    }
}
