/*
 * Declares two config flags: a boolean that defaults to false, and a millisecond timeout that
 * defaults to 2000.
 */
package unnamed;

public abstract class AppSetIdConfig {
    public static final ConfigFlag timeoutEnabled = ConfigFlag.ofBoolean("gads:timeout_for_app_set_id_info_gmscore:enabled", false);
    public static final ConfigFlag timeoutMillis = ConfigFlag.ofLong(2000L, "gads:timeout_for_app_set_id_info_gmscore:millis");
}
