package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** androidx ContextCompat.getColor under the name the callers use. */
public final class ColorResources {
    private ColorResources() { }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
