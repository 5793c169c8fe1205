/*
 * Returns the shared ObjectSerializer.INSTANCE as its ValueSerializer on each call.
 */
package unnamed;

public final class ObjectSerializerHolder {
  public final ValueSerializer serializer() {
    return ObjectSerializer.INSTANCE;
  }
}
