/*
 * Serializable step identified by stepId, with equality, the hash and the text form all based on
 * that id.
 */
package unnamed;

@SerializableMarker
public final class WizardStep extends WizardNode {
	public static final WizardStepCompanion Companion = new WizardStepCompanion();
	public final String stepId;

	public WizardStep(int mask, String stepId){
		super();
		// Bit 0 of mask says stepId was present; without it the missing field is reported against
		// the serializer's descriptor, and construction throws.
		if (1 == (mask & 1)) {
			this.stepId = stepId;
		} else {
			SerializationErrors.missingField(mask, 1, WizardStepSerializer.INSTANCE.descriptor());
			throw null;
		}
	}

	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof WizardStep)) {
			return false;
		} else {
			WizardStep step = (WizardStep)other;
			return EqualityUtilsKt.areEqual(this.stepId, step.stepId);
		}
	}

	public final int hashCode() {
		return this.stepId.hashCode();
	}

	public final String toString() {
		return LogFormatter.appendTail(new StringBuilder("Step(stepId="), this.stepId, ')');
	}
}
