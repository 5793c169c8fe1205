/*
 * Holds two collection states and a session sampling rate in final fields, and derives equality,
 * hashing and text from all three.
 */
package unnamed;

public final class DataCollectionStatus {
  public final CollectionState performance;
  public final CollectionState crashlytics;
  public final double sessionSamplingRate;

  public DataCollectionStatus(
      CollectionState performance, CollectionState crashlytics, double sessionSamplingRate) {
    this.performance = performance;
    this.crashlytics = crashlytics;
    this.sessionSamplingRate = sessionSamplingRate;
  }

  /**
   * States match by reference; the rate uses Double.compare, so NaN equals NaN while 0.0 and -0.0
   * differ.
   */
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof DataCollectionStatus) {
        DataCollectionStatus otherStatus = (DataCollectionStatus) other;
        if (this.performance == otherStatus.performance
            && this.crashlytics == otherStatus.crashlytics
            && Double.compare(this.sessionSamplingRate, otherStatus.sessionSamplingRate) == 0) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  public final int hashCode() {
    // Computes (performance*31 + crashlytics)*31 + rate hash: hashes 1 and 2 with rate hash 3 give
    // 1026. A null state throws NullPointerException here.
    return Double.hashCode(this.sessionSamplingRate)
        + (this.crashlytics.hashCode() + (this.performance.hashCode() * 31)) * 31;
  }

  public final String toString() {
    return "DataCollectionStatus(performance="
        + this.performance
        + ", crashlytics="
        + this.crashlytics
        + ", sessionSamplingRate="
        + this.sessionSamplingRate
        + ")";
  }
}
