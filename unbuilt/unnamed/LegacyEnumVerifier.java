/*
 * Protobuf enum verifier that accepts exactly the numbers 0 and 1.
 */
package unnamed;

import com.google.protobuf.Internal;

public final class LegacyEnumVerifier implements Internal.EnumVerifier {
    public static final LegacyEnumVerifier INSTANCE = new LegacyEnumVerifier();

    @Override
    public final boolean isInRange(int value) {
        // 0 maps to SOURCE_UNKNOWN and 1 to FL_LEGACY_V1; any other number yields null, so 2 or -1
        // returns false.
        return (value != 0 ? value != 1 ? null : SourceKind.FL_LEGACY_V1 : SourceKind.SOURCE_UNKNOWN) != null;
    }
}
