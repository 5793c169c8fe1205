/*
 * Play services task failure listener that logs the exception under the FirebaseCrashlytics tag as
 * a settings fetch error.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class SettingsFetchFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(Exception exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exception);
    }
}
