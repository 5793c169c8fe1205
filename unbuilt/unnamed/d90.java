/*
 * Holds one report's twelve values as final fields, can copy them into a c90 builder, and gives
 * value-based equality, a matching hash and a readable text form. Five string fields are compared
 * and hashed without null checks. The optional strings and the three object fields are compared
 * null-safely and hash to 0 when null.
 */
package unnamed;

public final class d90 extends mt1 {
   public final String sdkVersion;
   public final String gmpAppId;
   /**
    * The only primitive field; it is compared with == and mixed into the hash as its raw int
    * value.
    */
   public final int platform;
   public final String installationUuid;
   public final String firebaseInstallationId;
   public final String firebaseAuthenticationToken;
   public final String appQualitySessionId;
   public final String buildVersion;
   public final String displayVersion;
   public final lt1 session;
   public final ps1 ndkPayload;
   public final ms1 appExitInfo;

   /**
    * Stores the arguments as given without checks. sdkVersion, gmpAppId, installationUuid,
    * buildVersion and displayVersion must be non-null, because equals and hashCode call methods on
    * them directly.
    */
   public d90(String sdkVersion, String gmpAppId, int platform, String installationUuid, String firebaseInstallationId, String firebaseAuthenticationToken, String appQualitySessionId, String buildVersion, String displayVersion, lt1 session, ps1 ndkPayload, ms1 appExitInfo) {
      this.sdkVersion = sdkVersion;
      this.gmpAppId = gmpAppId;
      this.platform = platform;
      this.installationUuid = installationUuid;
      this.firebaseInstallationId = firebaseInstallationId;
      this.firebaseAuthenticationToken = firebaseAuthenticationToken;
      this.appQualitySessionId = appQualitySessionId;
      this.buildVersion = buildVersion;
      this.displayVersion = displayVersion;
      this.session = session;
      this.ndkPayload = ndkPayload;
      this.appExitInfo = appExitInfo;
   }

   /**
    * Copies all twelve fields into a fresh c90 in declaration order, then sets builder.m to 1 as a
    * fixed last step.
    */
   public final c90 toBuilder() {
      c90 builder = new c90();
      builder.a = this.sdkVersion;
      builder.b = this.gmpAppId;
      builder.c = this.platform;
      builder.d = this.installationUuid;
      builder.e = this.firebaseInstallationId;
      builder.f = this.firebaseAuthenticationToken;
      builder.g = this.appQualitySessionId;
      builder.h = this.buildVersion;
      builder.i = this.displayVersion;
      builder.j = this.session;
      builder.k = this.ndkPayload;
      builder.l = this.appExitInfo;
      builder.m = 1;
      return builder;
   }

   @Override
   public final boolean equals(Object var1) {
      if(var1 == this) {
         return true;
      } else {
         if(var1 instanceof mt1) {
            d90 other = (d90)var1;
            // The required fields are checked first with plain equals and ==. After that, each
            // nullable field counts two nulls as equal and one null as different.
            if(this.sdkVersion.equals(other.sdkVersion) && this.gmpAppId.equals(other.gmpAppId) && this.platform == other.platform && this.installationUuid.equals(other.installationUuid)) {
               if(this.firebaseInstallationId == null ? other.firebaseInstallationId == null : this.firebaseInstallationId.equals(other.firebaseInstallationId)) {
                  if(this.firebaseAuthenticationToken == null ? other.firebaseAuthenticationToken == null : this.firebaseAuthenticationToken.equals(other.firebaseAuthenticationToken)) {
                     if((this.appQualitySessionId == null ? other.appQualitySessionId == null : this.appQualitySessionId.equals(other.appQualitySessionId)) && this.buildVersion.equals(other.buildVersion) && this.displayVersion.equals(other.displayVersion)) {
                        if(this.session == null ? other.session == null : this.session.equals(other.session)) {
                           if(this.ndkPayload == null ? other.ndkPayload == null : this.ndkPayload.equals(other.ndkPayload)) {
                              if(this.appExitInfo == null ? other.appExitInfo == null : this.appExitInfo.equals(other.appExitInfo)) {
                                 return true;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Each step XORs in a field's hash and multiplies by 1000003, starting from
      // sdkVersion.hashCode() ^ 1000003, and int overflow wraps silently. Example: if every field
      // hashed to 0 and platform were 0, the result is 1000003 multiplied by 1000003 eleven times,
      // since the last field is XORed in without a multiply.
      int hash = ((((this.sdkVersion.hashCode() ^ 1000003) * 1000003 ^ this.gmpAppId.hashCode()) * 1000003 ^ this.platform) * 1000003 ^ this.installationUuid.hashCode()) * 1000003;
      hash = (hash ^ (this.firebaseInstallationId == null ? 0 : this.firebaseInstallationId.hashCode())) * 1000003;
      hash = (hash ^ (this.firebaseAuthenticationToken == null ? 0 : this.firebaseAuthenticationToken.hashCode())) * 1000003;
      hash = (((hash ^ (this.appQualitySessionId == null ? 0 : this.appQualitySessionId.hashCode())) * 1000003 ^ this.buildVersion.hashCode()) * 1000003 ^ this.displayVersion.hashCode()) * 1000003;
      // A null optional field contributes 0, matching equals, where two nulls compare equal.
      hash = (hash ^ (this.session == null ? 0 : this.session.hashCode())) * 1000003;
      hash = (hash ^ (this.ndkPayload == null ? 0 : this.ndkPayload.hashCode())) * 1000003;
      return hash ^ (this.appExitInfo != null ? this.appExitInfo.hashCode() : 0);
   }

   @Override
   public final String toString() {
      // Null fields print as the text null through string concatenation; session, ndkPayload and
      // appExitInfo print through their own toString.
      return "CrashlyticsReport{sdkVersion=" + this.sdkVersion + ", gmpAppId=" + this.gmpAppId + ", platform=" + this.platform + ", installationUuid=" + this.installationUuid + ", firebaseInstallationId=" + this.firebaseInstallationId + ", firebaseAuthenticationToken=" + this.firebaseAuthenticationToken + ", appQualitySessionId=" + this.appQualitySessionId + ", buildVersion=" + this.buildVersion + ", displayVersion=" + this.displayVersion + ", session=" + this.session + ", ndkPayload=" + this.ndkPayload + ", appExitInfo=" + this.appExitInfo + "}";
   }
}
