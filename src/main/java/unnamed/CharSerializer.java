/*
 * Serializes one char for kotlinx.serialization. Values travel as boxed Character objects and go
 * through the encoder's and decoder's char primitives. One shared descriptor describes them all.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

public final class CharSerializer implements KSerializer {
  public static final CharSerializer INSTANCE = new CharSerializer();

  /**
   * Every getDescriptor call returns this instance; the "kotlin.Char" name with CHAR kind marks it
   * as a primitive char for formats.
   */
  public static final PrimitiveSerialDescriptor descriptor =
      new PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR.INSTANCE);

  @Override
  public final void serialize(Encoder encoder, Object value) {
    // The value must be a Character; any other type fails the cast with ClassCastException.
    encoder.encodeChar(((Character) value).charValue());
  }

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    return Character.valueOf(decoder.decodeChar());
  }
}
