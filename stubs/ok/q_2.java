// Stand-in for Firebase Remote Config's RemoteConfigComponent under its obfuscated name ok.q_2 (not served here): one config per namespace.
package ok;

import java.util.HashMap;
import java.util.Map;

public class q_2 {
    private final Map<String, j_2> configs = new HashMap<>();

    /** The remote config of the namespace ("firebase" is the default one). */
    public synchronized j_2 c(String namespace) {
        j_2 config = configs.get(namespace);
        if (config == null) {
            config = new j_2(namespace);
            configs.put(namespace, config);
        }
        return config;
    }
}
