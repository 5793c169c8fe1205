/*
 * Captures the arguments of one UiComponents.drawText call and replays them when invoked with a
 * composer, returning NoResult.INSTANCE.
 */
package unnamed;

public final class RequestEnvelope implements Lambda2 {
	public final byte mode;
	public final byte priority;
	public final String holder;
	public final boolean filter;
	public final int limit;
	public final Tracker policy;
	public final long context;
	public final StyleSpec generationB;
	public final SizeSpec sequence;
	public final AlignSpec name;
	public final WeightSpec state;
	public final DecorationSpec timeout;
	public final long source;
	public final long start;
	public final long offset;
	public final int deadline;
	public final int generation;
	public final int addend;

	public RequestEnvelope(String holder, Tracker policy, long start, SizeSpec sequence, long context, WeightSpec state, long offset, DecorationSpec timeout, AlignSpec name, long source, int priority, boolean filter, int limit, int mode, StyleSpec generationB, int addend, int generation, int deadline){

		this.holder = holder;
		this.policy = policy;
		this.sequence = sequence;
		this.context = context;
		this.state = state;
		this.offset = offset;
		this.timeout = timeout;
		this.name = name;
		this.source = source;
		// priority and mode are narrowed to byte, so values outside -128 to 127 wrap; 200, for
		// example, is stored as -56.
		this.priority = (byte)priority;
		this.start = start;
		this.filter = filter;
		this.limit = limit;
		this.mode = (byte)mode;
		this.generationB = generationB;
		this.addend = addend;
		this.generation = generation;
		this.deadline = deadline;
	}

	@Override
	public final Object invoke(Object composerArg, Object changed) {

		ComposerHandle composer = (ComposerHandle)composerArg;
		((Integer)changed).getClass();
		// OR-ing in 1 sets the lowest bit of addend before spreadBits, whatever addend holds;
		// generation goes to spreadBits as it is.
		int changedFlags = ComposeUtils.spreadBits(this.addend | 1);
		int defaultFlags = ComposeUtils.spreadBits(this.generation);
		UiComponents.drawText(this.holder, this.policy, this.start, this.sequence, this.context, this.state, this.offset, this.timeout, this.name, this.source, this.priority, this.filter, this.limit, this.mode, this.generationB, composer, changedFlags, defaultFlags, this.deadline);
		return NoResult.INSTANCE;
	}
}
