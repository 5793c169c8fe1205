package com.alreno.arplan.archive.activities;

import android.view.View;

/**
 * The search bar's close button: closes the search and brings back the full list.
 */
public final class CloseSearchClickListener implements View.OnClickListener {

    private final SearchableArchiveActivity activity;

    public CloseSearchClickListener(SearchableArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.collapseSearchView();
    }
}
