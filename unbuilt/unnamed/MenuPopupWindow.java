/*
 * Popup list window for menus that forwards item hover events from its list view to an optional
 * listener, and looks up a hidden touch-modal setter by reflection once, when the class loads.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class MenuPopupWindow extends PopupListWindow implements MenuItemHoverCallback {
    public static final Method sSetTouchModalMethod;
    public MenuItemHoverListener mHoverListener;

    static {
        Method method = null;
        try {
            // The lookup is tried only on SDK 28 and below; on newer releases, or when the method
            // is missing and the failure is logged, the field stays null, so any caller must check
            // it before invoking.
            if (Build.VERSION.SDK_INT <= 28) {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            }
        } catch (NoSuchMethodException unused) {
            Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
        }
        sSetTouchModalMethod = method;
    }

    public MenuPopupWindow(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    @Override
    public final void onItemHoverEnter(MenuModel menu, MenuItem menuItem) {
        MenuItemHoverListener menuItemHoverListener = this.mHoverListener;
        if (menuItemHoverListener != null) {
            menuItemHoverListener.onItemHoverEnter(menu, menuItem);
        }
    }

    @Override
    public final void onItemHoverExit(MenuModel menu, MenuEntry entry) {
        MenuItemHoverListener menuItemHoverListener = this.mHoverListener;
        if (menuItemHoverListener != null) {
            menuItemHoverListener.onItemHoverExit(menu, entry);
        }
    }

    @Override
    public final PopupListView createPopup(Context context, boolean z) {
        // Registering this window as the view's hover listener is what lets enter and exit events
        // reach onItemHoverEnter and onItemHoverExit, which drop them when mHoverListener is null.
        HoverMenuListView listView = new HoverMenuListView(context, z);
        listView.setHoverListener(this);
        return listView;
    }
}
