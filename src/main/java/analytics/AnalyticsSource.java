package analytics;

/** Where a measuring flow was started from, as reported in analytics ("archive", "flat"). */
public enum AnalyticsSource { ARCHIVE, FLAT }
