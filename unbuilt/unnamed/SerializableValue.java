/*
 * Marker interface serialized by SerializableValueSerializer, with a shared Companion constant.
 */
package unnamed;

@SerializableMarker(with = SerializableValueSerializer.class)
public interface SerializableValue {
    SerializableValueCompanion Companion = SerializableValueCompanion.INSTANCE;
}
