/*
 * Declares five operations of an IInterface contract taking ObjectWrapperInterface values, string
 * and int arrays, an Intent and a zza; implementations supply every behavior.
 */
package unnamed;

import android.content.Intent;
import android.os.IInterface;

import com.google.android.gms.ads.internal.offline.buffering.zza;

public interface IOfflineCallback extends IInterface {

    void onRequestPermissionsResult(
            String[] textInputEditTextContent, int[] videoUrl, ObjectWrapperInterface selectOption);

    void scheduleOfflineUpload(ObjectWrapperInterface uploadMetaData, zza workLock);

    void onDone(ObjectWrapperInterface workIntent);

    void handleIntent(Intent workUnit);

    void onFlush();
}
