package unnamed;

/**
 * An immutable array of {@link TrackGroup}s.
 */
public final class TrackGroupArray {

    /** An empty array. */
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    /** The number of groups in the array. Greater than or equal to zero. */
    public final int length;
    @SuppressWarnings("UnnecessaryFinal")
    public final FixedList trackGroups;
    /** A cached hash code value for the array of groups. */
    public int cachedHashCode;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = ImmutableLists.copyOf(trackGroups);
        this.length = trackGroups.length;
        for(int i = 0; i < this.trackGroups.size; ++i) {
            for(int j = i + 1; j < this.trackGroups.size; ++j) {
                if(((TrackGroup) this.trackGroups.get(i)).equals(this.trackGroups.get(j))) {
                    EnumValues.logError("TrackGroupArray", "", new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
                }
            }
        }
    }

    /** Returns the group at a given index. */
    public final TrackGroup getTrackGroup(int index) {
        return (TrackGroup) trackGroups.get(index);
    }

    @Override
    public final int hashCode() {
        int result = cachedHashCode;
        if(result == 0) {
            result = trackGroups.hashCode();
            cachedHashCode = result;
        }
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        boolean flag = true;
        if(this != other) {
            if(other != null && TrackGroupArray.class == other.getClass()) {
                TrackGroupArray otherTracks = (TrackGroupArray) other;
                return this.length == otherTracks.length && this.trackGroups.equals(otherTracks.trackGroups);
            }
            return false;
        }
        return flag;
    }

    @Override
    public final String toString() {
        return trackGroups.toString();
    }

    static {
        String info = LibraryInfo.NAME;
        Integer.toString(0, 36);
    }
}
