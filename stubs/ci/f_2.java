// Stand-in for FirebaseApp under its obfuscated name ci.f_2 (Firebase Remote Config is not served here): the default app, whose
// component lookup b(Class) serves the remote config component.
package ci;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class f_2 {
    private static final f_2 DEFAULT = new f_2();
    private final RemoteConfigComponent remoteConfigComponent = new RemoteConfigComponent();

    /** The default app. */
    public static f_2 d() { return DEFAULT; }

    /** The app's component of the given class. */
    public <T> T b(Class<T> componentClass) {
        if (componentClass == RemoteConfigComponent.class) return componentClass.cast(remoteConfigComponent);
        throw new IllegalArgumentException("No component " + componentClass.getName());
    }
}
