/*
 * Reports whether an active network exists, is available and is connected, using the system
 * ConnectivityManager.
 */
package com.alreno.arplan.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

public class InternetConnectionChecker {

    //checking data or wifi connection
    public static boolean checkDataConnection(Activity context){
        final ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network short-circuits to false before the other checks.
        return conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected();
    }
}
