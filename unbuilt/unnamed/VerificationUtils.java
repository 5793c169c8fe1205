/*
 * Holds one shared tagged logger for verification code.
 */
package unnamed;

public abstract class VerificationUtils {
    public static final TaggedLogger LOGGER = new TaggedLogger("PhoneskyVerificationUtils");
}
