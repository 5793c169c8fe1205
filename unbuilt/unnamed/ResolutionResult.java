/*
 * Parcelable result carrying a version code, an integer result code and an optional Intent,
 * exposed as a Status. Result code 0 maps to Status.e and any other code maps to Status.i.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class ResolutionResult extends SafeParcelableBase implements StatusResult {
   public static final Parcelable.Creator<ResolutionResult> CREATOR = new ParcelCreators((byte)5);
   public final int resultCode;
   public final Intent data;
   public final int versionCode;

   public ResolutionResult(int versionCode, int resultCode, Intent data) {
      this.versionCode = versionCode;
      this.resultCode = resultCode;
      this.data = data;
   }

   @Override
   public final Status getStatus() {
      // Only exactly 0 selects Status.e; negative and positive codes alike give Status.i.
      return this.resultCode == 0 ? Status.e : Status.i;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Writes one framed block: versionCode as field 1, resultCode as field 2 (each after a
      // header with size 4), then the Intent as field 3. endParcelBlock closes the block from the
      // start position beginParcelBlock returned.
      int blockStart = AppHelpers.beginParcelBlock(20293, parcel);
      AppHelpers.writeHeader(parcel, 1, 4);
      parcel.writeInt(this.versionCode);
      AppHelpers.writeHeader(parcel, 2, 4);
      parcel.writeInt(this.resultCode);
      AppHelpers.writeParcelable(parcel, 3, this.data, flags);
      AppHelpers.endParcelBlock(blockStart, parcel);
   }
}
