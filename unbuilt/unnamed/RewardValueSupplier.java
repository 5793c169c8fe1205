/*
 * Supplies one of five values from the ad provider's configuration, chosen by the formatKind byte
 * fixed at construction. Kind 0 gives an AdFormat, 1 a format name string, 2 a request id and 3 a
 * ComponentBinding, and any other byte gives an ExecutorBinding. Each call reads configuration()
 * anew, and kind 3 and the default build new objects each time.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzm;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardValueSupplier implements ValueSource {
    public final byte formatKind;
    public final Provider6 adProvider;

    public RewardValueSupplier(Provider6 adProvider, byte formatKind) {
        this.formatKind = formatKind;
        this.adProvider = adProvider;
    }

    @Override
    public final Object zzb() {
        return switch (this.formatKind) {
            // Format code 3 selects the rewarded-interstitial variant and every other code the
            // rewarded one; kind 1 makes the same choice as a string.
            case 0 -> adProvider.configuration().formatInfo.code == 3 ? AdFormat.REWARDED_INTERSTITIAL : AdFormat.REWARD_BASED_VIDEO_AD;
            case 1 -> adProvider.configuration().formatInfo.code == 3 ? "rewarded_interstitial" : "rewarded";
            case 2 -> {
                zzm request = adProvider.configuration().request;
                FeatureFlag flag = FeatureFlags.requestIdFromExtras;
                String requestId;
                found: {
                    // With the flag on, a non-empty request_id is taken first from the request's
                    // zzx JSON and then from the zzs container's JSON; missing, empty or
                    // unparsable values fall through.
                    if ((Boolean) zzba.zzc().a(flag)) {
                        String extras = request.zzx;
                        if (!TextUtils.isEmpty(extras)) {
                            try {
                                requestId = new JSONObject(extras).getString("request_id");
                                if (!TextUtils.isEmpty(requestId)) {
                                    break found;
                                }
                            } catch (JSONException e) {
                            }
                        }
                        com.google.android.gms.ads.internal.client.zzc container = request.zzs;
                        if (container != null) {
                            try {
                                requestId = new JSONObject(container.zza).getString("request_id");
                                if (!TextUtils.isEmpty(requestId)) {
                                    break found;
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                    // Fallback id: the int from nextInt with the sign bit cleared, so it is never
                    // negative; -5 becomes 2147483643.
                    requestId = String.valueOf(zzay.zzh().nextInt() & Integer.MAX_VALUE);
                }
                NullChecks.checkNotNull(requestId);
                yield requestId;
            }
            case 3 -> {
                AdConfiguration configuration = adProvider.configuration();
                yield new ComponentBinding(configuration, (byte) 2);
            }
            default -> {
                ExecutorProvider executor = SharedExecutors.instance;
                NullChecks.checkNotNull(executor);
                AdConfiguration configuration = adProvider.configuration();
                yield new ExecutorBinding(executor, configuration, (byte) 1);
            }
        };
    }
}
