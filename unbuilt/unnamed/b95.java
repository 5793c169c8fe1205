/*
 * Sizes one map entry in the protocol-buffer wire layout, with the key written as field 1 and the
 * value as field 2. The constructor packs key type, value type and field number into an s6e. The
 * static a reads the key type from that object's b and the value type from its c. It then adds
 * each part's tag size to its encoded payload size, using the same per-type table for both.
 */
package unnamed;

public final class b95 {
    public final s6e a;

    public b95(m7a keyType, m7a valueType, zv6 fieldNumber) {
        this.a = new s6e(keyType, valueType, fieldNumber, (byte) 10);
    }

    /**
     * Returns key tag plus key payload plus value tag plus value payload. A mismatched boxed type
     * throws ClassCastException, and the fixed-width cases call getClass() only to force the cast,
     * so a null there throws NullPointerException.
     */
    public static int a(s6e field, Object key, Object value) {
        int fieldSize;
        int ignored = t33.c;
        m7a keyType = (m7a) field.b;
        int keyTagSize = s61.h(1);
        // A GROUP key counts its tag twice, because a group is framed by a start tag and an end
        // tag.
        if (keyType == m7a.GROUP) {
            keyTagSize *= 2;
        }
        // Ordinals 0, 5 and 15 take 8 bytes, ordinals 1, 6 and 14 take 4, and ordinal 7 takes 1.
        // The remaining cases size varints or length-prefixed data.
        switch (keyType.ordinal()) {
            case 0:
                ((Double) key).getClass();
                fieldSize = 8;
                break;
            case 1:
                ((Float) key).getClass();
                fieldSize = 4;
                break;
            case 2:
                fieldSize = s61.j(((Long) key).longValue());
                break;
            case 3:
                fieldSize = s61.j(((Long) key).longValue());
                break;
            case 4:
                fieldSize = s61.j(((Integer) key).intValue());
                break;
            case 5:
                ((Long) key).getClass();
                fieldSize = 8;
                break;
            case 6:
                ((Integer) key).getClass();
                fieldSize = 4;
                break;
            case 7:
                ((Boolean) key).getClass();
                fieldSize = 1;
                break;
            case 8:
                // Byte-string keys count a length prefix plus their bytes; plain strings are sized
                // by s61.g.
                if (key instanceof nt0) {
                    int size = ((nt0) key).size();
                    fieldSize = s61.i(size) + size;
                    break;
                } else {
                    fieldSize = s61.g((String) key);
                    break;
                }
            case 9:
                // Ordinal 9 sizes the message without a length prefix, while ordinal 10 adds one
                // for the message length.
                fieldSize = ((mn3) ((d2) key)).a(null);
                break;
            case 10:
                int messageSize = ((mn3) ((d2) key)).a(null);
                fieldSize = s61.i(messageSize) + messageSize;
                break;
            case 11:
                if (key instanceof nt0) {
                    int size2 = ((nt0) key).size();
                    fieldSize = s61.i(size2) + size2;
                    break;
                } else {
                    byte[] bytes = (byte[]) key;
                    int length = bytes.length;
                    fieldSize = s61.i(length) + length;
                    break;
                }
            case 12:
                fieldSize = s61.i(((Integer) key).intValue());
                break;
            case 13:
                fieldSize = s61.j(((Integer) key).intValue());
                break;
            case 14:
                ((Integer) key).getClass();
                fieldSize = 4;
                break;
            case 15:
                ((Long) key).getClass();
                fieldSize = 8;
                break;
            case 16:
                int intValue = ((Integer) key).intValue();
                // Zigzag maps signed to unsigned so small negatives stay short: -1 becomes 1, 1
                // becomes 2 and -2 becomes 3.
                fieldSize = s61.i((intValue >> 31) ^ (intValue << 1));
                break;
            case 17:
                long longValue = ((Long) key).longValue();
                // Same zigzag mapping on 64 bits, shifting by 63.
                fieldSize = s61.j((longValue >> 63) ^ (longValue << 1));
                break;
            default:
                // An ordinal outside 0 to 17 logs an error and makes the whole entry size 0.
                Logger2.error("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        // The value tag is sized for field number 2 and doubled for GROUP, just as the key's is.
        int valueTagSize = s61.h(2);
        m7a valueType = (m7a) field.c;
        // keyTotal is fixed here because fieldSize is reused for the value below.
        int keyTotal = fieldSize + keyTagSize;
        if (valueType == m7a.GROUP) {
            valueTagSize *= 2;
        }
        // Mirrors the key switch case for case, so a change to one table must be made in the
        // other.
        switch (valueType.ordinal()) {
            case 0:
                ((Double) value).getClass();
                fieldSize = 8;
                break;
            case 1:
                ((Float) value).getClass();
                fieldSize = 4;
                break;
            case 2:
                fieldSize = s61.j(((Long) value).longValue());
                break;
            case 3:
                fieldSize = s61.j(((Long) value).longValue());
                break;
            case 4:
                fieldSize = s61.j(((Integer) value).intValue());
                break;
            case 5:
                ((Long) value).getClass();
                fieldSize = 8;
                break;
            case 6:
                ((Integer) value).getClass();
                fieldSize = 4;
                break;
            case 7:
                ((Boolean) value).getClass();
                fieldSize = 1;
                break;
            case 8:
                if (value instanceof nt0) {
                    int size3 = ((nt0) value).size();
                    fieldSize = s61.i(size3) + size3;
                    break;
                } else {
                    fieldSize = s61.g((String) value);
                    break;
                }
            case 9:
                fieldSize = ((mn3) ((d2) value)).a(null);
                break;
            case 10:
                int messageSize2 = ((mn3) ((d2) value)).a(null);
                fieldSize = s61.i(messageSize2) + messageSize2;
                break;
            case 11:
                if (value instanceof nt0) {
                    int size4 = ((nt0) value).size();
                    fieldSize = s61.i(size4) + size4;
                    break;
                } else {
                    byte[] bytes2 = (byte[]) value;
                    int length2 = bytes2.length;
                    fieldSize = s61.i(length2) + length2;
                    break;
                }
            case 12:
                fieldSize = s61.i(((Integer) value).intValue());
                break;
            case 13:
                fieldSize = s61.j(((Integer) value).intValue());
                break;
            case 14:
                ((Integer) value).getClass();
                fieldSize = 4;
                break;
            case 15:
                ((Long) value).getClass();
                fieldSize = 8;
                break;
            case 16:
                int intValue2 = ((Integer) value).intValue();
                fieldSize = s61.i((intValue2 >> 31) ^ (intValue2 << 1));
                break;
            case 17:
                long longValue2 = ((Long) value).longValue();
                fieldSize = s61.j((longValue2 >> 63) ^ (longValue2 << 1));
                break;
            default:
                Logger2.error("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        // For example, if both tags take one byte, a key of ordinal 7 and a value of ordinal 1
        // give 1 + 1 + 1 + 4 = 7 bytes.
        return keyTotal + valueTagSize + fieldSize;
    }
}
