/*
 * Value model pairing a URL string with a Method, compared on both fields, with a serialization
 * constructor that requires both fields to be present.
 */
package unnamed;

@SerializableMarker
public final class PrivacyPolicy implements Model {

    public final String url;

    public final Method method;
    public static final PrivacyPolicyCompanion Companion = new PrivacyPolicyCompanion();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrivacyPolicy)) {
            return false;
        }
        PrivacyPolicy privacyPolicy = (PrivacyPolicy) other;
        return ObjectUtils.equal(this.url, privacyPolicy.url) && this.method == privacyPolicy.method;
    }

    @Override
    public int hashCode() {
        // Multiplies the url hash by 31 and adds the method hash, covering the same two fields
        // equals compares.
        return this.method.hashCode() + (this.url.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "PrivacyPolicy(urlLid=" + LocalizationKey.toKey(this.url) + ", method=" + this.method + ")";
    }

    public PrivacyPolicy(int i, String url, Method method) {
        // Both low bits of the presence mask must be set; a mask of 1 or 2 fails the check and
        // goes to the missing-field report.
        if (3 != (i & 3)) {
            SerializationHelper.throwMissingFieldException(i, 3, PrivacyPolicySerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.url = url;
        this.method = method;
    }

    public PrivacyPolicy(String url, Method method) {
        // getClass on each argument throws NullPointerException for null, so neither field can be
        // null.
        url.getClass();
        method.getClass();
        this.url = url;
        this.method = method;
    }
}
