/*
 * Produces random URL-safe text tokens from one shared SecureRandom, Base64-encoding 16 fresh
 * bytes without padding or line breaks.
 */
package unnamed;

import android.util.Base64;

import java.security.SecureRandom;

public abstract class RandomTokenGenerator {
    public static final SecureRandom RANDOM = new SecureRandom();

    public static String generateToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        // Sixteen bytes would encode to 24 characters with two padding characters, so dropping
        // padding leaves 22.
        String encoded = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return encoded;
    }
}
