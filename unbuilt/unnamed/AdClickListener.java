/*
 * Receives ad click callbacks from the Google Mobile Ads client interface and passes them to the
 * listener set as a CLICKED event.
 */
package unnamed;

import java.util.Set;

public final class AdClickListener extends ClickListenerBase implements com.google.android.gms.ads.internal.client.zza {
    @Override // com.google.android.gms.ads.internal.client.zza
    public final void onAdClicked() {
        notifyListeners(AdEvent.CLICKED);
    }

    public AdClickListener(Set set) {
        super(set);
    }
}
