/*
 * Animatable float property whose byte code picks which View transform to read and write: 0 is
 * alpha, 1 scaleX, 2 scaleY, 3 rotation, 4 rotationX, and any other value rotationY. The getter
 * and setter use the same mapping, so one instance always targets one attribute.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewPropertyAccessor extends ViewProperty {
    public final byte property;

    public ViewPropertyAccessor(byte property) {
        super();
        this.property = property;
    }

    // The target is declared as Drawable by the base class but is a View at runtime.
    @Override
    public final float getValue(Drawable view) {
        switch (property) {
            case 0:
                // Casting through Object lets the Drawable-typed parameter be treated as a View; a
                // target that is not a View throws ClassCastException.
                return ((View) (Object) view).getAlpha();
            case 1:
                return ((View) (Object) view).getScaleX();
            case 2:
                return ((View) (Object) view).getScaleY();
            case 3:
                return ((View) (Object) view).getRotation();
            case 4:
                return ((View) (Object) view).getRotationX();
            default:
                return ((View) (Object) view).getRotationY();
        }
    }

    @Override
    public final void setValue(Drawable view, float value) {
        // This switch must stay in step with the one in getValue, or an animation would read one
        // attribute and write another.
        switch (property) {
            case 0:
                ((View) (Object) view).setAlpha(value);
                return;
            case 1:
                ((View) (Object) view).setScaleX(value);
                return;
            case 2:
                ((View) (Object) view).setScaleY(value);
                return;
            case 3:
                ((View) (Object) view).setRotation(value);
                return;
            case 4:
                ((View) (Object) view).setRotationX(value);
                return;
            default:
                ((View) (Object) view).setRotationY(value);
                return;
        }
    }
}
