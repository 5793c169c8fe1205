/*
 * Enum of three preview modes with no fields or behavior.
 */
package unnamed;

public enum PreviewMode {
    EDITOR,
    ORIGINAL,
    FLAT_PREVIEW
}
