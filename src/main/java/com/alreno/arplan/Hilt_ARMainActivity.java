package com.alreno.arplan;

/**
 * Hilt's generated base of ARMainActivity. ARMainActivity has no injected members, so the base only
 * hands on to ARBaseActivity.
 */
public abstract class Hilt_ARMainActivity extends ARBaseActivity {
}
