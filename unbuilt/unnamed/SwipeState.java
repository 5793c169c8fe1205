/*
 * Holds the mutable state of one swipe: active and settled flags starting true and false, offset
 * 0, timestamp 0, scale 1, two anchors labelled from the given label, and four plain long times.
 */
package unnamed;

public final class SwipeState {
    public final ParcelableMutableState isActive;
    public final ParcelableMutableState isSettled;
    public final FloatCell offset;
    public final LongCell timestamp;
    public final FloatCell scale;
    public final LabeledAnchor sourceAnchor;
    public final LabeledAnchor targetAnchor;
    public long sourceTime;
    public long targetTime;
    public long lastTime;
    public long lastDuration;

    /**
     * A null label throws at the first concat.
     */
    public SwipeState(String label) {
        super();
        ParcelableMutableState activeState = ComposeUtils.createMutableState(Boolean.TRUE);
        this.isActive = activeState;
        ParcelableMutableState settledState = ComposeUtils.createMutableState(Boolean.FALSE);
        this.isSettled = settledState;
        FloatCell offsetCell = new FloatCell(0.0f);
        this.offset = offsetCell;
        LongCell timestampCell = new LongCell(0L);
        this.timestamp = timestampCell;
        FloatCell scaleCell = new FloatCell(1.0f);
        this.scale = scaleCell;
        // With label "card", the anchors are named "card source" and "card target".
        String sourceLabel = label.concat(" source");
        this.sourceAnchor = new LabeledAnchor(sourceLabel);
        String targetLabel = label.concat(" target");
        this.targetAnchor = new LabeledAnchor(targetLabel);
        // All four times start at -1, unlike the timestamp cell's 0. They are plain fields rather
        // than observable cells.
        this.sourceTime = -1L;
        this.targetTime = -1L;
        this.lastTime = -1L;
        this.lastDuration = -1L;
    }
}
