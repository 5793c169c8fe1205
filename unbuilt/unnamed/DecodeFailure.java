/*
 * Wraps a BuilderSource by passing it to SourceWrapper's constructor.
 */
package unnamed;

public final class DecodeFailure extends SourceWrapper {
    public DecodeFailure(BuilderSource builderSource) {
        super(builderSource);
    }
}
