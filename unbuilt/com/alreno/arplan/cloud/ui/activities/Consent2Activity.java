/*
 * Sets up a full-screen consent screen: onCreate inflates the layout, attaches click listeners to
 * the close and start views, and creates a monetization helper that receives this activity and
 * several callback objects. showProgress runs at most once per isLoading cycle, revealing a
 * progress bar inside the helper's view and posting work to the UI thread. onResume passes the
 * helper a jc built from it.
 */
package com.alreno.arplan.cloud.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.ui.common.AlrenoRelativeLayout;

import java.util.LinkedHashMap;

import unnamed.jc;
import unnamed.tk;
import unnamed.uk;
import unnamed.vk;
import unnamed.wk;

public final class Consent2Activity extends FullScreenActivity {

    public static final int DEFAULT_VALUE = 0;
    public com.alreno.arplan.monetization.c monetizationHelper;
    /**
     * Volatile so a value set on one thread is seen on another; showProgress checks it to act only
     * on the first call.
     */
    public volatile boolean isLoading;
    public final LinkedHashMap viewCache = new LinkedHashMap();

    /**
     * Lookups are memoized by id; a missing view is not stored, so later calls search again and
     * may still return null.
     */
    public final View getCachedView(int id) {
        LinkedHashMap cache = this.viewCache;
        View v = (View) cache.get(Integer.valueOf(id));
        if (v == null) {
            v = findViewById(id);
            if (v != null) {
                cache.put(Integer.valueOf(id), v);
            } else {
                v = null;
            }
        }
        return v;
    }

    /**
     * Built during construction, before onCreate, each bound to this activity and an index.
     */
    public final tk consentCallback0 = new tk(this, 0);
    public final tk consentCallback1 = new tk(this, 1);
    public final tk consentCallback2 = new tk(this, 2);
    public final tk consentCallback3 = new tk(this, 3);
    public final uk closeCallback = new uk(this);

    public final tk consentCallback4 = new tk(this, 4);
    public final uk startCallback = new uk(this);

    public final void showProgress() {
        // The flag is set before the work, so repeated calls are no-ops until onCreate resets it.
        if (!this.isLoading) {
            this.isLoading = true;
            com.alreno.arplan.monetization.c c = this.monetizationHelper;
            if (c != null) {
                View progressRoot = c.a_5;
                if (progressRoot != null) {
                    progressRoot.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                }
            }

            runOnUiThread(new wk(this, 0));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_consent_2);
        this.isLoading = false;
        this.getWindow().addFlags(128);
        this.getWindow().getDecorView().setBackgroundColor(AppData.g_5);
        ((AlrenoRelativeLayout) this.getCachedView(R.id.activityConsent2IvClose)).setOnClickListener(new vk(this, 0));
        ((AppCompatButton) this.getCachedView(R.id.activityConsent2BtnStart)).setOnClickListener(new vk(this, 1));

        // The helper is created after the listeners are attached and receives five of the callback
        // fields.
        this.monetizationHelper = new com.alreno.arplan.monetization.c();
        com.alreno.arplan.monetization.c helper = this.monetizationHelper;
        helper.o(this, false, this.consentCallback0,
                this.closeCallback, this.consentCallback1,
                this.consentCallback2, this.consentCallback3);
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.alreno.arplan.monetization.c c = this.monetizationHelper;
        // A null check guards the helper before it is used.
        if (c != null) {
            c.h(new jc(c, 0));
        }
    }
}
