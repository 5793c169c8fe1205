// Stand-in for the task body of FirebaseRemoteConfig.setConfigSettingsAsync under its obfuscated name ok.e_2 (not served here):
// stores the settings in the config.
package ok;

import java.util.concurrent.Callable;

public class e_2 implements Callable<Void> {
    private final j_2 config;
    private final l_2 settings;

    public e_2(j_2 config, l_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.settings = settings;
        return null;
    }
}
