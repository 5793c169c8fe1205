package unnamed;

import java.util.Arrays;

/**
 * Descriptor whose inlinable flag is fixed at true, so isInline always returns true; equality
 * compares structure rather than identity.
 */
public final class InlineFunctionKey extends GeneratedDescriptor {
	public final boolean inlinable;

	public InlineFunctionKey(String name, PluginSerializer serializer){
		super(name, serializer, 1);
		this.inlinable = true;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof InlineFunctionKey && typeName.equals(((TypeDescriptor)other).getTypeName())) {
			InlineFunctionKey key = (InlineFunctionKey)other;
			// Keys are equal only when the names match, the other key is inline, the type
			// parameter arrays are equal element by element, the element counts match, and each
			// element pair has the same type name and kind.
			if (key.inlinable && Arrays.equals((TypeDescriptor[])typeParameterDescriptors.getValue(), (TypeDescriptor[])key.typeParameterDescriptors.getValue()) && ((TypeDescriptor)other).getElementCount() == this.elementCount) {
				for(int i = 0; i < this.elementCount; ++i) {
					if (!EqualityUtilsKt.areEqual(this.getElementDescriptor(i).getTypeName(), ((TypeDescriptor)other).getElementDescriptor(i).getTypeName()) || !EqualityUtilsKt.areEqual(this.getElementDescriptor(i).getKind(), ((TypeDescriptor)other).getElementDescriptor(i).getKind())) {
						return false;
					}
				}

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return super.hashCode() * 31;
	}

	@Override
	public final boolean isInline() {
		return this.inlinable;
	}
}
