/*
 * Value object describing an application by identifier, version, display version, installation
 * UUID and development platform with its version. Equality and hashing walk the six fields in the
 * same order, so equal objects hash alike. The text form also prints an organization entry that is
 * always null. Identifier and version are dereferenced directly in equals and hashCode, so they
 * must be non-null, while the other four fields may be null.
 */
package unnamed;

public final class ApplicationInfo2 extends ApplicationInfoBase {
    public final String identifier;
    public final String version;
    public final String displayVersion;
    public final String installationUuid;
    public final String developmentPlatform;
    public final String developmentPlatformVersion;

    public ApplicationInfo2(String identifier, String version, String displayVersion, String installationUuid, String developmentPlatform, String developmentPlatformVersion) {
        this.identifier = identifier;
        this.version = version;
        this.displayVersion = displayVersion;
        this.installationUuid = installationUuid;
        this.developmentPlatform = developmentPlatform;
        this.developmentPlatformVersion = developmentPlatformVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ApplicationInfoBase) {
            ApplicationInfo2 application = (ApplicationInfo2) ((ApplicationInfoBase) obj);
            // Identifier and version are compared first; the remaining four fields use a null-safe
            // test in which two nulls count as equal, and the first mismatch falls through to
            // false.
            if (identifier.equals(application.identifier) && version.equals(application.version)) {
                String otherDisplayVersion = application.displayVersion;
                String ownDisplayVersion = this.displayVersion;
                if (ownDisplayVersion == null ? otherDisplayVersion == null : ownDisplayVersion.equals(otherDisplayVersion)) {
                    String otherUuid = application.installationUuid;
                    String ownUuid = this.installationUuid;
                    if (ownUuid == null ? otherUuid == null : ownUuid.equals(otherUuid)) {
                        String otherPlatform = application.developmentPlatform;
                        String ownPlatform = this.developmentPlatform;
                        if (ownPlatform == null ? otherPlatform == null : ownPlatform.equals(otherPlatform)) {
                            String otherPlatformVersion = application.developmentPlatformVersion;
                            String ownPlatformVersion = this.developmentPlatformVersion;
                            if (ownPlatformVersion == null ? otherPlatformVersion == null : ownPlatformVersion.equals(otherPlatformVersion)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is XORed into the running value, with null counted as 0, and the result is
        // multiplied by 1000003; the identifier is first XORed with 1000003 itself.
        int hashCode = (((this.identifier.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode()) * 1000003;
        // In int arithmetic, 1000003 * 1000003 wraps to -721379959, which is the multiplier used
        // on the next line.
        String display = this.displayVersion;
        // 1000003 squared: the always-null organization contributes nothing
        int displayHash = (hashCode ^ (display == null ? 0 : display.hashCode())) * (-721379959);
        String uuid = this.installationUuid;
        int uuidHash = (displayHash ^ (uuid == null ? 0 : uuid.hashCode())) * 1000003;
        String platform = this.developmentPlatform;
        int platformHash = (uuidHash ^ (platform == null ? 0 : platform.hashCode())) * 1000003;
        String platformVersion = this.developmentPlatformVersion;
        // The last field is XORed in with no final multiply.
        return platformHash ^ (platformVersion != null ? platformVersion.hashCode() : 0);
    }

    public final String toString() {
        // organization=null is a fixed literal with no backing field, so it appears in every
        // string.
        StringBuilder builder = new StringBuilder().append("Application{identifier=").append(this.identifier).append(", version=").append(this.version).append(", displayVersion=").append(this.displayVersion).append(", organization=null, installationUuid=").append(this.installationUuid).append(", developmentPlatform=").append(this.developmentPlatform).append(", developmentPlatformVersion=");
        String platformVersion = this.developmentPlatformVersion;
        // Appends the platform version and the closing brace, then returns the built string.
        return StringBuilderUtil.appendAndBuild(builder, platformVersion, "}");
    }
}
