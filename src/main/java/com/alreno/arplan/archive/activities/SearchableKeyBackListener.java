package com.alreno.arplan.archive.activities;

import android.view.View;

import com.alreno.arplan.document.info_section.CustomEditText;

/**
 * It is the search field's back-key listener: the back key takes the focus off the field, and
 * the field's focus listener then hides the keyboard.
 */
public final class SearchableKeyBackListener implements CustomEditText.OnKeyBackListener {
    @Override
    public void onKeyBack(View view) {
        view.clearFocus();
    }
}
