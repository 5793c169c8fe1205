/*
 * Pairs a name string with a prefixId code, and adds operations that use the name. The constants
 * pair names with codes 0 to 5. The one-byte constructor builds the name from process ids for code
 * 8, or from a serialized AdsVisibilityConfig otherwise. keyName is the log prefix, the MAC and
 * key algorithm in expand and computeMac, the toString result for codes 0 to 5, the default value
 * and the tenantId in toJson.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alreno.arplan.remoteconfig.AdsVisibilityConfig;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrefixedKeyType implements DefaultNamed, JsonSerializable {
    /**
     * Codes are read only by toString, and every constant here uses 0 to 5, so each constant's
     * toString is its keyName.
     */
    public static final PrefixedKeyType TINK_V0 = new PrefixedKeyType("TINK", (byte) 0);
    public static final PrefixedKeyType CRUNCHY_V0 = new PrefixedKeyType("CRUNCHY", (byte) 0);
    public static final PrefixedKeyType LEGACY_V0 = new PrefixedKeyType("LEGACY", (byte) 0);
    public static final PrefixedKeyType NO_PREFIX_V0 = new PrefixedKeyType("NO_PREFIX", (byte) 0);
    public static final PrefixedKeyType TINK_V1 = new PrefixedKeyType("TINK", (byte) 1);
    public static final PrefixedKeyType NO_PREFIX_V1 = new PrefixedKeyType("NO_PREFIX", (byte) 1);
    public static final PrefixedKeyType SHA1 = new PrefixedKeyType("SHA1", (byte) 2);
    public static final PrefixedKeyType SHA224 = new PrefixedKeyType("SHA224", (byte) 2);
    public static final PrefixedKeyType SHA256 = new PrefixedKeyType("SHA256", (byte) 2);
    public static final PrefixedKeyType SHA384 = new PrefixedKeyType("SHA384", (byte) 2);
    public static final PrefixedKeyType SHA512 = new PrefixedKeyType("SHA512", (byte) 2);
    public static final PrefixedKeyType TINK_V3 = new PrefixedKeyType("TINK", (byte) 3);
    public static final PrefixedKeyType CRUNCHY_V3 = new PrefixedKeyType("CRUNCHY", (byte) 3);
    public static final PrefixedKeyType LEGACY_V3 = new PrefixedKeyType("LEGACY", (byte) 3);
    public static final PrefixedKeyType NO_PREFIX_V3 = new PrefixedKeyType("NO_PREFIX", (byte) 3);
    public static final PrefixedKeyType TINK_V4 = new PrefixedKeyType("TINK", (byte) 4);
    public static final PrefixedKeyType CRUNCHY_V4 = new PrefixedKeyType("CRUNCHY", (byte) 4);
    public static final PrefixedKeyType NO_PREFIX_V4 = new PrefixedKeyType("NO_PREFIX", (byte) 4);
    public static final PrefixedKeyType EMPTY_1 = new PrefixedKeyType("", (byte) 5);
    public static final PrefixedKeyType EMPTY_2 = new PrefixedKeyType("", (byte) 5);
    public static final PrefixedKeyType EMPTY_3 = new PrefixedKeyType("", (byte) 5);
    public static final PrefixedKeyType EMPTY_4 = new PrefixedKeyType("", (byte) 5);
    public static final PrefixedKeyType EMPTY_5 = new PrefixedKeyType("", (byte) 5);
    public static final PrefixedKeyType EMPTY_6 = new PrefixedKeyType("", (byte) 5);
    public static final PrefixedKeyType EMPTY_7 = new PrefixedKeyType("", (byte) 5);
    public static final PrefixedKeyType RSA2048_PKCS1 = new PrefixedKeyType("RSA2048_PKCS1", (byte) 5);
    public static final PrefixedKeyType RSA3072_PKCS1 = new PrefixedKeyType("RSA3072_PKCS1", (byte) 5);
    public static final PrefixedKeyType RSA4096_PKCS1 = new PrefixedKeyType("RSA4096_PKCS1", (byte) 5);
    public final byte prefixId;
    public final String keyName;

    public PrefixedKeyType(byte b) {
        this.prefixId = b;
        switch (b) {
            case 8:
                // Code 8 joins the uid and pid through StringJoins.join and appends a fixed tag;
                // any other code gets the serialized config string.
                this.keyName = StringJoins.join(android.os.Process.myUid(), "UID: [", "]  PID: [", android.os.Process.myPid(), "] ")
                        .concat("PhoneskyVerificationUtils");
                return;
            default:
                this.keyName = new ConfigSerializer().serialize(new AdsVisibilityConfig(true, false, true));
                return;
        }
    }

    public PrefixedKeyType(String str, byte b) {
        this.prefixId = b;
        this.keyName = str;
    }

    public final void logMessage(String str) {
        // Logs only when the PlayCore tag is loggable at level 5, which is Log.WARN, as keyName, "
        // : " and the message.
        if (Log.isLoggable("PlayCore", 5)) {
            StringBuilder sb = new StringBuilder(this.keyName);
            sb.append(" : ");
            sb.append(str);
            Log.w("PlayCore", sb.toString());
        }
    }

    /**
     * Derives i bytes from key bArr and info bArr2. Block n is the MAC over block n-1 (empty for n
     * = 1), the info and counter byte n, and blocks are joined until i bytes are filled. The
     * one-byte counter caps output at 255 blocks. With a 32-byte MAC and i = 80, blocks land at 0
     * and 32 and the third gives the last 16 bytes; i = 0 returns an empty array.
     */
    public final byte[] expand(byte[] bArr, int i, byte[] bArr2) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Mac mac = (Mac) PlatformBridge.INSTANCE.impl.newMac(this.keyName);
        if (i <= mac.getMacLength() * 255) {
            byte[] bArr3 = new byte[i];
            mac.init(new SecretKeySpec(bArr, this.keyName));
            byte[] bArr4 = new byte[0];
            int i2 = 0;
            int i3 = 1;
            while (true) {
                mac.update(bArr4);
                mac.update(bArr2);
                mac.update((byte) i3);
                byte[] doFinal = mac.doFinal();
                // The final block is cut to the i - i2 bytes still missing.
                if (doFinal.length + i2 >= i) {
                    System.arraycopy(doFinal, 0, bArr3, i2, i - i2);
                    return bArr3;
                }
                bArr4 = doFinal;
                System.arraycopy(bArr4, 0, bArr3, i2, bArr4.length);
                i2 += bArr4.length;
                i3++;
            }
        } else {
            // Requests longer than 255 MAC lengths end here; null comes back only if Checks.fail
            // returns.
            Checks.fail("size too large");
            return null;
        }
    }

    /**
     * For byte-constructor instances with a code other than 8, this default is the serialized
     * AdsVisibilityConfig.
     */
    @Override
    public final String getDefault() {
        return this.keyName;
    }

    @Override
    public final String getName() {
        return "ads_visibility";
    }

    /**
     * MACs bArr under key bArr2; a null or empty key is replaced by a new array as long as the MAC
     * output.
     */
    public final byte[] computeMac(byte[] bArr, byte[] bArr2) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Mac mac = (Mac) PlatformBridge.INSTANCE.impl.newMac(this.keyName);
        if (bArr2 == null || bArr2.length == 0) {
            bArr2 = new byte[mac.getMacLength()];
        }
        mac.init(new SecretKeySpec(bArr2, this.keyName));
        return mac.doFinal(bArr);
    }

    @Override
    public final String toString() {
        switch (this.prefixId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return this.keyName;
            default:
                return super.toString();
        }
    }

    @Override
    public final String toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        String str = this.keyName;
        // tenantId is added only for a non-empty keyName. The two literal strings always pass
        // their checks, so clientType and recaptchaVersion are always present.
        if (!TextUtils.isEmpty(str)) {
            jSONObject.put("tenantId", str);
        }
        if (!TextUtils.isEmpty("CLIENT_TYPE_ANDROID")) {
            jSONObject.put("clientType", "CLIENT_TYPE_ANDROID");
        }
        if (!TextUtils.isEmpty("RECAPTCHA_ENTERPRISE")) {
            jSONObject.put("recaptchaVersion", "RECAPTCHA_ENTERPRISE");
        }
        return jSONObject.toString();
    }
}
