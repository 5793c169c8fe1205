// Stand-in for FirebaseApp under its obfuscated name ci.f_2 (Firebase Remote Config is not served here): the default app, whose
// component lookup b(Class) serves the remote config component.
package ci;

import ok.q_2;

public class f_2 {
    private static final f_2 DEFAULT = new f_2();
    private final q_2 remoteConfigComponent = new q_2();

    /** The default app. */
    public static f_2 d() { return DEFAULT; }

    /** The app's component of the given class. */
    public <T> T b(Class<T> componentClass) {
        if (componentClass == q_2.class) return componentClass.cast(remoteConfigComponent);
        throw new IllegalArgumentException("No component " + componentClass.getName());
    }
}
