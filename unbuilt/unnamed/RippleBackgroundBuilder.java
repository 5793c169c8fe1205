/*
 * Styles a view's background from XML attributes in a single constructor pass: it reads shape,
 * stroke, fill, corner and ripple settings from RippleStyleable.ATTRS, builds a GradientDrawable
 * from them, and either sets it directly or wraps it in a RippleDrawable. A zero fill color defers
 * coloring to an AttachStateListener that shares the ColorHolder, the drawable and this builder.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.View;

public final class RippleBackgroundBuilder {
    public final View view;

    public RippleBackgroundBuilder(Context context, AttributeSet attrs, View view) {
        this.view = view;

        int rippleDefaultColor = context.getColor(android.R.color.holo_red_dark);

        TypedArray attrsArr = context.obtainStyledAttributes(attrs, RippleStyleable.ATTRS);
        // The shape is an index into ShapeType.values(), defaulting to 0; an out-of-range value
        // throws ArrayIndexOutOfBoundsException.
        ShapeType shape = ShapeType.values()[attrsArr.getInt(3, 0)];
        float strokeWidth = attrsArr.getDimension(8, 0);
        int strokeColor = attrsArr.getColor(5, 0);
        float dashWidth = attrsArr.getDimension(7, 0);
        float dashGap = attrsArr.getDimension(6, 0);

        ColorHolder fillColorHolder = new ColorHolder();
        fillColorHolder.color = attrsArr.getColor(4, 0);
        float solidRadius = attrsArr.getDimension(2, 0);
        float radiusTopStart = attrsArr.getDimension(9, 0);
        float radiusTopEnd = attrsArr.getDimension(10, 0);
        float radiusBottomStart = attrsArr.getDimension(1, 0);
        float radiusBottomEnd = attrsArr.getDimension(0, 0);

        boolean enableRipple = attrsArr.getBoolean(12, false);
        int rippleColor = context.getColor(android.R.color.holo_green_light);
        int rippleColorSelectable = attrsArr.getColor(11, rippleDefaultColor);


        GradientDrawable backgroundDrawable = new GradientDrawable();

        // Any other ShapeType keeps GradientDrawable's default rectangle shape.
        if (shape == ShapeType.RECTANGLE) {
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        } else if (shape == ShapeType.OVAL) {
            backgroundDrawable.setShape(GradientDrawable.OVAL);
        }

        // The width is truncated to whole pixels, so 2.7 becomes 2, and a dash width of 0 draws a
        // solid line.
        backgroundDrawable.setStroke((int) strokeWidth, strokeColor, dashWidth, dashGap);

        if (fillColorHolder.color == 0) {
            view.addOnAttachStateChangeListener(new AttachStateListener(fillColorHolder, context, backgroundDrawable, this));
        } else backgroundDrawable.setColor(fillColorHolder.color);

        backgroundDrawable.setCornerRadius(solidRadius);
        // A uniform radius wins; only when it is 0 are the four per-corner values applied, each
        // repeated as an x and y pair.
        if (solidRadius == 0)
            backgroundDrawable.setCornerRadii(new float[]{radiusTopStart, radiusTopStart, radiusTopEnd, radiusTopEnd
                    , radiusBottomStart, radiusBottomStart, radiusBottomEnd, radiusBottomEnd});

        if (enableRipple) {
            // ColorStateList takes the first matching state set, so pressed, focused and activated
            // pick the selectable color, and the empty set matches everything and must come last
            // to give rippleColor otherwise.
            int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_activated}, {}};
            int[] selectableColorArray = {rippleColorSelectable, rippleColorSelectable, rippleColorSelectable, rippleColor};
            ColorStateList sl = new ColorStateList(states, selectableColorArray);
            float radius = backgroundDrawable.getCornerRadius();
            float[] radii = null;
            try {
                radii = backgroundDrawable.getCornerRadii();
            } catch (NullPointerException e) {
                // radii stay unset
            }
            // This mask copies the background's shape and corners so the ripple is clipped to the
            // same outline.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(backgroundDrawable.getShape());
            gradientDrawable.setColor(rippleColorSelectable);
            if (radius == 0) {
                if (radii != null) gradientDrawable.setCornerRadii(radii);
            } else
                gradientDrawable.setCornerRadius(radius);
            view.setBackground(new RippleDrawable(sl, backgroundDrawable, gradientDrawable));
        } else view.setBackground(backgroundDrawable);

        // The TypedArray is released only after all reads, since it must not be read after
        // recycle.
        attrsArr.recycle();
    }


}
