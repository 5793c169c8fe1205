// Stand-in for FirebaseRemoteConfig under an obfuscated name (not served here, and no Firebase server is reachable): it keeps its
// settings; fetched values are none, so every key reads its default.
package ok;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class j_2 {
    /** The executor the config's own work runs on. */
    public final Executor c = Executors.newSingleThreadExecutor();
    public final String namespace;
    volatile l_2 settings = new l_2(new l_2.a_2());

    j_2(String namespace) { this.namespace = namespace; }

    public l_2 getSettings() { return settings; }
}
