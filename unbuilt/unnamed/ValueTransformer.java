/*
 * Maps a TransformableValue to a result using the supplied TransformOptions.
 */
package unnamed;

public interface ValueTransformer {
    TransformableValue transform(TransformableValue item, TransformOptions argument);
}
