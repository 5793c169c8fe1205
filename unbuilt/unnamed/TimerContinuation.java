/*
 * Suspension state for awaitTimer; resumeOffset and label survive across resumes.
 */
package unnamed;

public final class TimerContinuation extends ContinuationImpl {
	public final TimerSource owner;
	public Object result;
	public long resumeOffset;
	public int label;

	public TimerContinuation(TimerSource timerSource, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.owner = timerSource;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Marks label's sign bit and re-enters awaitTimer with zero arguments; the real state
		// comes from this continuation.
		this.label |= Integer.MIN_VALUE;
		return this.owner.awaitTimer(0L, 0L, this);
	}
}
