/*
 * Lets a host react to the back key while this field's soft keyboard is up, because onKeyPreIme
 * sees the key before the input method uses it to close itself.
 */
package com.alreno.arplan.document.info_section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class CustomEditText extends EditText {

    OnKeyBackListener keyBackListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Reacting only to ACTION_UP fires the listener once per press, not on both down and
            // up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyBackListener != null) {
                    keyBackListener.onKeyBack(this);
                }
            }
        }

        // Always passes on to the default handling, so the keyboard still closes after the
        // listener runs.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBackListener(OnKeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
    }

    public interface OnKeyBackListener {
        void onKeyBack(View view);
    }
}
