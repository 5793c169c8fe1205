package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/** Font resource loading (ResourcesCompat's). */
public final class FontResources {
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    public static Typeface load(Context context, int id, TypedValue value, int style, Object callback, boolean isRequestFromLayoutInflator) {
        return ResourcesCompat.getFont(context, id);
    }
}
