/*
 * A shared function-reference object bound to SemaphoreSupport.createSegment. Invoking it with a
 * numeric id and a previous PermitSegment returns a new PermitSegment built from those two values
 * and 0.
 */
package unnamed;

public final class SegmentFactory extends FunctionRef implements SuspendBlock {

	public static final SegmentFactory createSegmentRef = new SegmentFactory(
			2,
			1,
			SemaphoreSupport.class,
			"createSegment",
			"createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;"
	);

	public SegmentFactory(
			int arity,
			int flags,
			Class owner,
			String name,
			String signature
	) {
		super(
				arity,
				flags,
				owner,
				name,
				signature
		);
	}

	@Override
	public Object invoke(Object obj, Object obj2) {
		// The id arrives boxed, so any Number is accepted and read as a long.
		var id = ((Number) obj).longValue();
		var previous = ((PermitSegment) obj2);
		// Read only so that SemaphoreSupport is initialized first
		var segmentSize = SemaphoreSupport.SEGMENT_SIZE;
		return new PermitSegment(id, previous, 0);

	}
}
