/*
 * Message holding a version with a presence bit, two boolean flags and two repeated lists,
 * segments and steps. A single default instance is registered when the class loads, and
 * dynamicMethod gives the runtime its schema, builders and a lazily created parser. Both lists
 * start as the shared empty list, and each setter makes a mutable copy before its first write.
 */
package unnamed;

import java.util.List;

public final class SequenceMessage extends ProtoMessage {
	private static final SequenceMessage defaultInstance;
	private int bitField;
	private int version;
	private boolean checked;
	private boolean validated;
	private ProtoList segments = ProtoArrayList.EMPTY;
	private ProtoList steps = ProtoArrayList.EMPTY;
	private static volatile MessageParser parser;

	static {
		defaultInstance = new SequenceMessage();
		ProtoMessage.registerDefaultInstance(SequenceMessage.class, defaultInstance);
	}
	public final void setStep(int index, SequenceStep step){
		ProtoList list = this.steps;
		// An immutable list, such as the shared empty one, is first replaced by a mutable copy;
		// later calls find isMutable set and write directly.
		if (!((AbstractProtoList) list).isMutable) {
			list = ProtoListUtil.mutableCopy(list);
			this.steps = list;
		}
		list.set(index, step);
	}

	// Answers the message runtime's requests, selected by method index
	@Override
	public final Object dynamicMethod(int method) {
		// Requests are shifted by one: request 1 returns the flag byte 1, 3 the schema, 4 a new
		// message, 5 a builder, 6 the default, 7 the parser, and 0, 2 or anything above 7 throws.
		switch (method - 1) {
			case 0:
				return (byte)1;
			case 1:
			default:
				throw null;
			case 2:
				Object[] objects = new Object[]{"", "", "", SequenceSegment.class, "", SequenceStep.class, "", ""};
				SequenceMessage instance = defaultInstance;
				return new MessageSchemaInfo2(instance, "", objects);
			case 3:
				return new SequenceMessage();
			case 4:
				return new SequenceMessageBuilder(defaultInstance);
			case 5:
				return defaultInstance;
			case 6:
				MessageParser current = parser;
				if (current == null) {
					synchronized (SequenceMessage.class) {
						current = parser;
						if (current == null) {
							current = new MessageParserLazy(defaultInstance);
							parser = current;
						}
					}
				}

				return current;
		}
	}

	public final boolean hasVersion() {
		// Bit 0 of bitField records whether version was set, independent of its value, so a
		// version of 0 can still count as present.
		return (this.bitField & 1) != 0;
	}

	public final int getVersion() {
		return this.version;
	}

	/**
	 * Returns the live list, not a copy; a later setSegment on an immutable list swaps in a new
	 * list, which this reference will not see.
	 */
	public final List getSegmentList() {
		return this.segments;
	}

	public final int getSegmentCount() {
		return this.segments.size();
	}

	public final SequenceSegment getSegment(int index) {
		return (SequenceSegment) this.segments.get(index);
	}

	public final ProtoList getStepList() {
		return this.steps;
	}

	public final int getStepCount() {
		return this.steps.size();
	}

	public final SequenceStep getStep(int index) {
		return (SequenceStep) this.steps.get(index);
	}

	public final void setSegment(int index, SequenceSegment segment){
		ProtoList list = this.segments;
		if (!((AbstractProtoList) list).isMutable) {
			list = ProtoListUtil.mutableCopy(list);
			this.segments = list;
		}
		list.set(index, segment);
	}
}
