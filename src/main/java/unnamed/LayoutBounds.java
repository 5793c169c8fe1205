/*
 * Contract exposing a float width and height plus a Point2D position.
 */
package unnamed;

public interface LayoutBounds {

    float getHeight();

    Point2D getPosition();

    float getWidth();
}
