/*
 * Declares one operation that turns a SourceValue into a TransformedValue.
 */
package unnamed;

public interface ValueTransformer2 {
    TransformedValue transform(SourceValue input);
}
