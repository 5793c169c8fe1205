/*
 * Defers an EditText update to the view's own message queue while holding the view only weakly, so
 * a pending update does not keep it alive.
 */
package unnamed;

import android.os.Handler;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class WeakEditTextRunnable extends DeferredUpdate implements Runnable {
    public final WeakReference<EditText> textRef;

    public WeakEditTextRunnable(EditText text) {
        this.textRef = new WeakReference<>(text);
    }

    @Override
    public void apply() {
        EditText text = textRef.get();
        if (text == null) return;
        // getHandler is null while the view is detached, so nothing is posted then.
        Handler handler = text.getHandler();
        if (handler == null) return;
        handler.post(this);
    }

    @Override
    public void run() {
        TextFieldUtils.update(textRef.get(), 1);
    }
}
