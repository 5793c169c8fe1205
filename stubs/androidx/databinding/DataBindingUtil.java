// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime), because that artifact is not
// served here. The data-binding compiler is not run either: a layout whose root carries the tag
// "layout/NAME_0" (as the compiler writes it) is bound to <app package>.databinding.<Name>BindingImpl.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DataBindingUtil {

    private DataBindingUtil() {
    }

    /**
     * Always null here, since this stub has no setDefaultComponent; the library returns the
     * component installed by that setter.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object component) {
        View view = inflater.inflate(layoutId, parent, false);
        if (parent != null && attachToParent) parent.addView(view);
        return bind(view, component);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, getDefaultComponent());
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, Object component) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) return (T) existing;
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        String name = ((String) tag).substring("layout/".length());
        int cut = name.lastIndexOf('_');
        // "layout/room_item_0" drops "_0" and maps to RoomItemBindingImpl; the library asks its
        // generated mapper instead.
        if (cut > 0) name = name.substring(0, cut);
        StringBuilder className = new StringBuilder();
        for (String part : name.split("_")) {
            if (part.isEmpty()) continue;
            className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        String fullName = root.getContext().getPackageName() + ".databinding." + className + "BindingImpl";
        try {
            Class<?> impl = Class.forName(fullName, true, DataBindingUtil.class.getClassLoader());
            Constructor<?> ctor = impl.getConstructor(DataBindingComponent.class, View.class);
            return (T) ctor.newInstance((DataBindingComponent) component, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + fullName, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }
}
