// Stand-in for the default FirebaseApp's component lookup, which the code uses to reach Remote Config (not served here).
// firebase-common's own FirebaseApp is on the class path, but none is initialised in this build (no FirebaseInitProvider in
// the manifest, no google_app_id), so FirebaseApp.getInstance() throws; get(Class) here serves the remote config component.
package com.google.firebase;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class StandInFirebaseApp {
    private static final StandInFirebaseApp DEFAULT = new StandInFirebaseApp();
    private final RemoteConfigComponent remoteConfigComponent = new RemoteConfigComponent();

    /** The default app. */
    public static StandInFirebaseApp getInstance() { return DEFAULT; }

    /** The app's component of the given class. */
    public <T> T get(Class<T> componentClass) {
        if (componentClass == RemoteConfigComponent.class) return componentClass.cast(remoteConfigComponent);
        throw new IllegalArgumentException("No component " + componentClass.getName());
    }
}
