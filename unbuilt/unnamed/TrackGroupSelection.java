/*
 * Selects a non-empty subset of a TrackGroup's tracks and keeps them sorted by FORMAT_ORDER. It
 * also keeps a parallel array that maps each sorted position back to the track's index in the
 * group. Equality and the cached hash depend only on the group and that ordered index array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class TrackGroupSelection implements TrackSelectionBase {

    public final TrackGroup trackGroup;
    public final int length;
    public final int[] indices;
    public final Format[] formats;

    public int cachedHashCode;

    public TrackGroupSelection(TrackGroup group, int[] tracks) {
        // An empty track array is rejected. Each entry must be a valid index into group.formats.
        Assertions.checkArgument(tracks.length > 0);
        this.trackGroup = group;
        Format[] formatArr = group.formats;
        this.length = tracks.length;
        this.formats = new Format[this.length];
        for (int i = 0; i < tracks.length; i++) {
            this.formats[i] = formatArr[tracks[i]];
        }
        // Sorting reorders formats, so indices is rebuilt afterwards. For example, tracks {0,2}
        // where the order ranks format 2 first give formats [f2,f0] and indices {2,0}.
        Arrays.sort(this.formats, FormatComparators.FORMAT_ORDER);
        this.indices = new int[this.length];
        for (int i2 = 0; i2 < this.length; i2++) {
            // position of the format within the group, matched by identity
            Format format = this.formats[i2];
            int index = -1;
            // If the same format object appears twice, every position that holds it gets its first
            // index in the group.
            for (int j = 0; j < formatArr.length; j++) {
                if (format == formatArr[j]) {
                    index = j;
                    break;
                }
            }
            this.indices[i2] = index;
        }
    }

    @Override
    public TrackGroup getTrackGroup() {
        return this.trackGroup;
    }

    @Override
    public int length() {
        return this.indices.length;
    }

    @Override
    public Format getFormat(int index) {
        return this.formats[index];
    }

    @Override
    public int getTrackIndex(int formatIndex) {
        return this.indices[formatIndex];
    }

    @Override
    public int indexOf(int index) {
        // Linear search by group track index. It returns the sorted position, or -1 if the track
        // is not selected.
        for (int i = 0; i < this.length; i++) {
            if (this.indices[i] == index) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getTrackIndexOfFirst() {
        // Position 0 holds the track ranked first by FORMAT_ORDER.
        return this.indices[0];
    }

    @Override
    public Format getSelectedFormat() {
        return this.formats[0];
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackGroupSelection other = (TrackGroupSelection) obj;
        return this.trackGroup.equals(other.trackGroup) && Arrays.equals(this.indices, other.indices);
    }

    @Override
    public int hashCode() {
        // Zero means "not yet computed", so a true hash of 0 is recomputed on every call.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = (this.trackGroup.hashCode() * 31) + Arrays.hashCode(this.indices);
        }
        return this.cachedHashCode;
    }

    public static void dispatchTimestamps(ArrayList listeners, long[] ts) {
        // The first two timestamps are summed once into a shared adjustment, so ts must hold at
        // least two entries and at least one entry per listener.
        long adjustment = 0;
        for (int i = 0; i < 2; i++) {
            adjustment += ts[i];
        }
        // Each non-null listener i receives the shared adjustment and its own ts[i]. For example,
        // ts {5,7,9} with three listeners gives (12,5), (12,7) and (12,9).
        for (int i2 = 0; i2 < listeners.size(); i2++) {
            TimestampListener listener = (TimestampListenerImpl) listeners.get(i2);
            if (listener != null) {
                listener.onTimestamp(new Timestamp(adjustment, ts[i2]));
            }
        }
    }
}
