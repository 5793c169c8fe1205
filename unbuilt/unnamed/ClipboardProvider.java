/*
 * Looks up the system ClipboardManager from the held Context on first use and caches it in a
 * field, so later calls reuse that result.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardProvider implements ClipboardSupplier {
    public final Context context;
    public ClipboardManager clipboardManager;

    public ClipboardProvider(Context context) {
        this.context = context;
    }

    public final ClipboardManager getClipboardManager() {
        Object systemService;
        ClipboardManager clipboardManager = this.clipboardManager;

        if (clipboardManager != null)
            return clipboardManager;

        // "clipboard" is the value of Context.CLIPBOARD_SERVICE. A null result is stored as null,
        // so the next call repeats the lookup.
        systemService = this.context.getSystemService("clipboard");
        clipboardManager = (ClipboardManager) systemService;
        this.clipboardManager = clipboardManager;
        return clipboardManager;
    }
}
