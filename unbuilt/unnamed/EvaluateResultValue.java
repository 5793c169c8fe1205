/*
 * Success result of an evaluation that carries a required value, and is never loading or failed.
 * Equality and hashing use only the wrapped value.
 */
package unnamed;

public final class EvaluateResultValue extends EvaluateResult {
	public final MessageDefaults value;

	public EvaluateResultValue(MessageDefaults value) {
		super();
		// Throws NullPointerException for a null value, so getValue and hashCode never see null.
		value.getClass();
		this.value = value;
	}

	@Override
	public final MessageDefaults getValue() {
		return this.value;
	}

	@Override
	public final boolean isLoading() {
		return false;
	}

	@Override
	public final boolean isFailure() {
		return false;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof EvaluateResultValue)) {
			return false;
		}
		EvaluateResultValue evaluateResultValue = (EvaluateResultValue) o;
		if (!ObjectUtils.areEqual(this.value, evaluateResultValue.value)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return this.value.hashCode();
	}

	@Override
	public final String toString() {
		return "EvaluateResultValue(value=" + this.value + ")";
	}
}
