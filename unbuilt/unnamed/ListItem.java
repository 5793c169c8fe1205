/*
 * Mutable holder for a Rect2 value and PointPairSearch metadata. toString shows only the value and
 * throws a NullPointerException if the value is null.
 */
package unnamed;

public final class ListItem {
    public Rect2 value;
    public PointPairSearch meta;

    @Override
    public final String toString() {
        return "Item: " + this.value.toString();
    }
}
