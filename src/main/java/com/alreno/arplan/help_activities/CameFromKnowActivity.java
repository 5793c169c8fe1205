package com.alreno.arplan.help_activities;

import android.os.Bundle;

/**
 * A screen that knows which screen started it: the "came from" extra of its intent, empty when
 * absent.
 */
public class CameFromKnowActivity extends BaseAppCompatActivity {

    public String came_from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent() == null ? null : getIntent().getStringExtra("came from");
        if (from != null) came_from = from;
    }
}
