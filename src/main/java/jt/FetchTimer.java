package jt;

/** Start time of a remote config fetch, in ms. */
public class FetchTimer {
    public long startTime;
}
