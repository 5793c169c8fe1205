package unnamed;

import com.google.android.gms.ads.internal.client.zzt;

/**
 * Delivers the load result as the ads client library's zzt parcel type.
 */
public interface AdLoadCallback {
	public void onResult(zzt parcel);
}
