package tl;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/** Failure side of the signed-in user's refresh at start-up: logs the cause. */
public class UserRefreshFailureListener implements OnFailureListener {
    private final Context context;

    public UserRefreshFailureListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("AuthManager", "user refresh failed", e);
    }
}
