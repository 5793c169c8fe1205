/*
 * Static helper around Firebase Auth. The current user is always read from firebaseAuth.
 * refreshUser reloads that user's data and caches it in user before calling onSuccess.
 */
package am;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/** The signed-in user of the older Application. firebaseAuth is set at start-up. */
public final class AuthManager {
    /**
     * Must be set before any method here runs, since each one reads it.
     */
    public static FirebaseAuth firebaseAuth;
    private static FirebaseUser user;

    private AuthManager() {}

    public static FirebaseUser getCurrentUser() {
        return firebaseAuth.getCurrentUser();
    }

    public static void updateUser(FirebaseUser u) {
        user = u;
    }

    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    public static void refreshUser(OnSuccessListener<Void> onSuccess, OnFailureListener onFailure) {
        FirebaseUser u = getCurrentUser();
        // With no one signed in, neither listener is called.
        if (u == null) return;
        u.reload().addOnSuccessListener(v -> {
            updateUser(getCurrentUser());
            onSuccess.onSuccess(v);
        }).addOnFailureListener(onFailure);
    }
}
