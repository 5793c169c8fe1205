/*
 * Routes shared activity operations (resume listeners, pause state, fullscreen mode and analytics
 * events) to whichever base activity class the given instance extends, so callers need not know
 * which one it is. The listener, pause and fullscreen helpers test for FullScreenFragmentActivity
 * and cast everything else to BaseAppCompatActivity, so the activity passed must be one of those
 * two classes. getContextName maps a few activity types to short labels.
 */
package com.alreno.arplan.help_activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.archive.activities.ArchiveActivity;
import com.alreno.arplan.flat.ShareFlatActivity;
import com.alreno.arplan.onboarding.ConsentActivity;
import com.alreno.arplan.room.ShareRoomActivity;
import com.alreno.arplan.utils.StringerCutter;
import com.alreno.arplan.utils.interfaces.OnEventListener;

public class ActivityContextUtils {

    /**
     * Remove the listener later by passing the same instance to detachResumeListener.
     */
    public static void addOnResumeListener(Activity activity, OnEventListener resumeListener){
        if(activity instanceof FullScreenFragmentActivity)
            ((FullScreenFragmentActivity) activity).addOnResumeListener(resumeListener);
        else
            ((BaseAppCompatActivity) activity).addOnResumeListener(resumeListener);
    }

    public static void detachResumeListener(Activity activity, OnEventListener resumeListener){
        if(activity instanceof FullScreenFragmentActivity)
            ((FullScreenFragmentActivity) activity).detachResumeListener(resumeListener);
        else
            ((BaseAppCompatActivity) activity).detachResumeListener(resumeListener);
    }

    public static boolean isPaused(Activity activity){
        if(activity instanceof FullScreenFragmentActivity)
            return ((FullScreenFragmentActivity) activity).is_paused();
        else
            return ((BaseAppCompatActivity) activity).is_paused();
    }

    public static void set_fullscreen_mode(Activity activity){
        if(activity instanceof FullScreenFragmentActivity)
            ((FullScreenFragmentActivity) activity).set_fullscreen_mode();
        else
            ((BaseAppCompatActivity) activity).set_fullscreen_mode();
    }

    /**
     * A null context is silently ignored. The check order is the reverse of the methods above:
     * anything that is not a BaseAppCompatActivity is cast to FullScreenActivity.
     */
    public static void firebase_event(Context context, String event_category){
        if(context==null)
            return;

        if(context instanceof BaseAppCompatActivity)
            ((BaseAppCompatActivity) context).firebase_event(event_category);
        else
            ((FullScreenActivity) context).firebase_event(event_category);
    }

    /**
     * Uses the same null handling and class dispatch as the two-argument form, forwarding the
     * extra params bundle.
     */
    public static void firebase_event(Context context, String event_category, Bundle params){
        if(context==null)
            return;

        if(context instanceof BaseAppCompatActivity)
            ((BaseAppCompatActivity) context).firebase_event(event_category, params);
        else
            ((FullScreenActivity) context).firebase_event(event_category, params);
    }

    /**
     * The checks run in order, so a context matching an earlier type gets that label;
     * ARBaseActivity and all its subclasses report ARMainActivity.
     */
    public static String getContextName(Context context){
        // Any other context, including null, keeps this literal label, because instanceof is false
        // for null.
        String context_name = "null";
        if(context instanceof ShareRoomActivity)
            context_name = "ShareRoomActivity";
        else
        if(context instanceof ShareFlatActivity)
            context_name = "ShareFlatActivity";
        else
        if(context instanceof ArchiveActivity)
            context_name = "ArchiveActivity";
        else
        if(context instanceof ARBaseActivity)
            context_name = "ARMainActivity";
        else
        if(context instanceof ConsentActivity)
            context_name = "ConsentActivity";

        // Every label except "null" is longer than 10 characters (for example, ShareFlatActivity
        // has 17), so its final form depends on how StringerCutter.cut applies the limit of 10.
        return StringerCutter.cut(context_name, 10);
    }
}
