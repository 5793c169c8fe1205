/*
 * Returns the shared ValueSerializerHolder singleton as the serializer.
 */
package unnamed;

public final class SerializerProvider7 {
	public final KSerializer serializer() {
		return ValueSerializerHolder.INSTANCE;
	}
}
