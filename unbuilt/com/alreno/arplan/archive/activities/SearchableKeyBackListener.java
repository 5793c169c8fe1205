package com.alreno.arplan.archive.activities;

import com.alreno.arplan.room.info_section.CustomEditText;

/**
 * Adds no members to CustomEditText.KeyBackListener. It is the search field's back-key listener.
 */
public final class SearchableKeyBackListener implements CustomEditText.KeyBackListener {
}
