/*
 * Immutable request value that holds a single flag, with equality, hashing and the text form all
 * based on that flag alone.
 */
package unnamed;

public final class GetTopicsRequest {
    public final boolean shouldRecordObservation;

    public GetTopicsRequest(boolean shouldRecordObservation) {
        this.shouldRecordObservation = shouldRecordObservation;
    }

    /**
     * Two requests are equal when they are the same object, or when both are GetTopicsRequest with
     * the same flag; any other type, including null, gives false.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof GetTopicsRequest) || shouldRecordObservation != ((GetTopicsRequest) obj).shouldRecordObservation) {
                return false;
            }
            return true;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(shouldRecordObservation) + 1169068184;
    }

    public final String toString() {
        return "GetTopicsRequest: adsSdkName=com.google.android.gms.ads, shouldRecordObservation=" + shouldRecordObservation;
    }
}
