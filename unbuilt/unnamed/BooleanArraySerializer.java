/*
 * Serializes boolean arrays element by element without boxing them. serialize opens a collection
 * of the size reported by collectionSize, writes each value through writeBooleans, then closes the
 * structure with the same descriptor. deserialize hands off to decodeAll, and empty starts a
 * builder from a zero-length array.
 */
package unnamed;

import java.util.Iterator;

public abstract class BooleanArraySerializer extends PrimitiveArraySerializer {
	public final BooleanArrayDescriptor arraySerializer;

	public BooleanArraySerializer(KSerializer primitiveSerializer) {
		super(primitiveSerializer);
		// Calling getClass on a null argument throws NullPointerException, so this line and
		// similar ones reject null inputs early.
		primitiveSerializer.getClass();
		this.arraySerializer = new BooleanArrayDescriptor(primitiveSerializer.getDescriptor());
	}

	@Override
	public final void serialize(Encoder encoder, Object obj) {
		int size = collectionSize(obj);
		BooleanArrayDescriptor descriptor = this.arraySerializer;
		CompositeEncoder composite = encoder.beginCollection(descriptor, size);
		writeBooleans(composite, obj, size);
		composite.endStructure(descriptor);
	}

	@Override
	public final Object deserialize(Decoder decoder) {
		decoder.getClass();
		return decodeAll(decoder);
	}

	@Override
	public final SerialDescriptor getDescriptor() {
		return this.arraySerializer;
	}

	@Override
	public final Object empty() {
		return toBuilder(newEmptyArray());
	}

	@Override
	public final Iterator iterator(Object obj) {
		// Always throws, because iterating would box every boolean; callers must go through
		// writeBooleans.
		throw new IllegalStateException("This method lead to boxing and must not be used, use writeContents instead");
	}

	public Object newEmptyArray() {
		return new boolean[0];
	}

	public void writeBooleans(CompositeEncoder compositeEncoder, Object obj, int size) {
		boolean[] values = (boolean[]) obj;
		compositeEncoder.getClass();
		values.getClass();
		// Writes only the first size entries, so size must not exceed the array length.
		for (int index = 0; index < size; index++) {
			compositeEncoder.encodeBooleanElement(this.arraySerializer, index, values[index]);
		}
	}
}
