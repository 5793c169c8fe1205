/*
 * Accessors for an item's id, type, transform, shape, fill and style, plus withTransform.
 */
package unnamed;

public interface ModelItem {
    String getId();

    ItemType getType();

    Transform getTransform();

    Shape getShape();

    Fill getFill();

    Price getStyle();

    ModelItem withTransform(Placement placement);
}
