/*
 * At class initialisation, creates one shared ConfigWrapper seeded with code 5 and one shared
 * SharedHelper.
 */
package unnamed;

public abstract class ConfigHolder2 {
    public static final ConfigWrapper configWrapper;
    public static final SharedHelper sharedHelper;

    static {
        ConfigSeed configSeed = new ConfigSeed((byte) 5);
        configWrapper = new ConfigWrapper(configSeed);
        sharedHelper = new SharedHelper();
    }
}
