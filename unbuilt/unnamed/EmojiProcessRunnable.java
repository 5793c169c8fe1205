/*
 * Re-runs emoji processing over a TextView's whole text once initialization finishes.
 * onInitialized posts this runnable to the view's handler, so run executes on the view's thread.
 * run rewrites the text only if this exact filter is still installed on the view and the view is
 * attached. View and filter are held weakly, so a pending runnable keeps neither alive, and run
 * does nothing once either is gone.
 */
package unnamed;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class EmojiProcessRunnable extends DeferredUpdate implements Runnable {
    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public EmojiProcessRunnable(TextView textView, EmojiInputFilter inputFilter) {
        viewRef = new WeakReference(textView);
        filterRef = new WeakReference(inputFilter);
    }

    @Override
    public final void onInitialized() {
        final TextView textView = (TextView) viewRef.get();
        if(textView != null) {
            Handler handler = textView.getHandler();
            // A view without a handler gets nothing posted, so its text stays unprocessed.
            if(handler != null) handler.post(this);
        }
    }

    @Override
    public final void run() {
        final TextView textView = (TextView) viewRef.get();
        final InputFilter inputFilter = (InputFilter) filterRef.get();
        if(inputFilter != null && textView != null) {
            InputFilter[] filter = textView.getFilters();
            if(filter != null) {
                for(int i = 0; i < filter.length; i++) {
                    // Compared by identity, so only the filter instance this runnable was made for
                    // counts; once it is found, the return below ends the loop whether or not the
                    // text changed.
                    if(filter[i] == inputFilter) {
                        if(textView.isAttachedToWindow()) {
                            CharSequence text = textView.getText();
                            final EmojiProcessor processor = EmojiProcessor.get();
                            int length = text == null ? 0 : text.length();
                            // Processes from index 0 to the full length; a null or empty text
                            // gives length 0.
                            CharSequence processed = processor.process(0, length, 0, text);
                            // The same object coming back means nothing was replaced, so the view
                            // and its selection are left alone.
                            if(text == processed) return;
                            // The selection is read before setText so it can be put back on the
                            // processed text; a missing bound is -1, so a range is restored when
                            // both exist, otherwise a single cursor at whichever one exists.
                            int selectionStart = Selection.getSelectionStart(processed);
                            int selectionEnd = Selection.getSelectionEnd(processed);
                            textView.setText(processed);
                            if(processed instanceof Spannable) {
                                Spannable spannable = (Spannable) processed;
                                if(selectionStart >= 0 && selectionEnd >= 0) {
                                    Selection.setSelection(spannable, selectionStart, selectionEnd);
                                }
                                else if(selectionStart >= 0) {
                                    Selection.setSelection(spannable, selectionStart);
                                }
                                else if(selectionEnd >= 0) {
                                    Selection.setSelection(spannable, selectionEnd);
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }
    }
}
