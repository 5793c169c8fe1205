/*
 * Adds no behaviour of its own and passes label, min and max straight to LabeledRange.
 */
package unnamed;

public final class BoundedRange extends LabeledRange {
    public BoundedRange(String label, int min, int max) {
        super(label, min, max);
    }
}
