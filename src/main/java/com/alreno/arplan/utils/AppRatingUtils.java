/*
 * Opens a store page, either for an app id or, with publisher set, for a publisher search, and
 * prefers the on-device store app over a browser. It builds a market-style URI and asks
 * PackageManager which activities handle it. If one belongs to package com.android.vending, the
 * intent targets that component directly. If none does, or any step throws, it launches the https
 * form of the same page instead.
 */
package com.alreno.arplan.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class AppRatingUtils {
    public static void openGooglePlayFor(Context context, boolean publisher, String param) {
        Intent intent;
        String result_app_page;
        String result_app_page_pub;
        String app_info = ((publisher ? "search?q=pub:" : "market://details?id="));
        String info_web = ((publisher ? "https://play.google.com/store/search?q=pub:" : "https://play.google.com/store/apps/details?id="));
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_info + param));
            boolean not_opened = true;
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> appInfoList;
            appInfoList = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo info : appInfoList) {
                if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    ActivityInfo activityInfo = info.activityInfo;
                    result_app_page = activityInfo.applicationInfo.packageName;
                    result_app_page_pub = activityInfo.name;
                    ComponentName gp = new ComponentName(result_app_page, result_app_page_pub);
                    // NEW_TASK lets the start work from a Context that is not an Activity;
                    // RESET_TASK_IF_NEEDED brings up the store's task in a fresh state when one
                    // exists.
                    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(gp);
                    context.startActivity(intent);
                    not_opened = false;
                    break;
                }
            }
            // Reached when no resolved handler belongs to the store package, including when the
            // query returns an empty list.
            if(not_opened)context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info_web + param)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback start sits outside the try, so a failure here, such as no app handling
            // the https URI, propagates to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info_web + param)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
