package tl;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/** Success side of the signed-in user's refresh at start-up. */
public class UserRefreshListener implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void unused) {
        Log.d("AuthManager", "user refreshed");
    }
}
