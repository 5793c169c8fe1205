/*
 * Suspension frame for ContourParser.buildPolyWallPoints. Its fields hold that method's loop
 * state, points and coordinates between suspensions, and resuming re-enters the method with this
 * frame.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ChainedSuspendContinuation extends ContinuationBase {
    public PolySource source;
    public Set visited;
    public Collection points;
    public Iterator pointIterator;
    public Collection output;
    public int index;
    public int count;
    public int step;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float thickness;
    public Object result;
    public int suspendState;
    public final ContourParser parser;

    public ChainedSuspendContinuation(ContourParser contourParser, ContinuationBase completion) {
        super(completion);
        this.parser = contourParser;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption. The method then works from the
        // state stored in this frame, and the null and zero arguments below serve only as
        // placeholders.
        this.suspendState |= 0x80000000;
        return this.parser.buildPolyWallPoints(null, 0, null, null, null, this);
    }
}
