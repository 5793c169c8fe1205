package unnamed;

// Open-addressing hash map from int keys to Object values. Each slot has a control byte in
// controlWords; a byte below 0x80 marks a full slot and holds the low 7 bits of the key's hash.
public abstract class IntObjectMap {
    public int size;
    public int[] keys;
    public Object[] values;
    public long[] controlWords;
    public int mask;

    public final boolean containsKey(int key) {
        // Hashing and probing must match the code that stores entries, or stored keys are never
        // found.
        int maskComponent = Integer.hashCode(key) * -862048943;
        final int hash = maskComponent ^ maskComponent << 16;
        // The low 7 bits are matched against control bytes, and the remaining bits choose the
        // starting slot.
        final int needle = hash & 0x7f;
        int indexBase = hash >>> 7 & this.mask; // the offset of the group to probe
        int probeStep = 0;
        while (true) {
            // Check a group load
            int controlGroupIndex = indexBase >> 3;
            // A group is the 8 control bytes from slot indexBase, which need not be word aligned.
            // For example, indexBase 13 reads word 1 shifted right by 40 bits.
            int groupShift = (indexBase & 7) << 3;

            long controlWordLo = this.controlWords[controlGroupIndex] >>> groupShift; // logical shift
            // This reads one word past the group's own, so controlWords needs a trailing word.
            // When groupShift is 0, Java masks the shift count 64 to 0 and leaves the whole word,
            // which sign then discards.
            long controlWordHi = (this.controlWords[controlGroupIndex + 1] << (64 - groupShift));
            long sign = -(long) groupShift >> 63; // zero when the group starts on a word boundary
            long group = controlWordLo | (controlWordHi & sign);

            // The needle is copied into every byte, so bytes equal to it become zero in
            // comparison.
            final long comparison = group ^ (needle * 0x0101010101010101L);
            // This sets the high bit of each zero byte. A borrow can also flag the byte above a
            // real match, which only costs an extra key compare.
            long klaatu = ((comparison - 0x0101010101010101L) & ~comparison) & 0x8080808080808080L;

            itemInProbe: while (true) {
                if (klaatu != 0) {
                    // The byte position is trailing zeros / 8, and masking wraps it past the last
                    // slot.
                    int index = (Long.numberOfTrailingZeros(klaatu) >> 3) + indexBase & this.mask; // the index of the entry to check
                    if (this.keys[index] == key) return true;

                    klaatu = klaatu & (klaatu - 1); // clear the lowest matching byte
                } else break itemInProbe;
            }
            // A byte is empty when its high bit is set and bit 1 is clear. Other non-full bytes do
            // not stop the probe.
            final long optionalEmpty = (group & (~group << 6)) & 0x8080808080808080L;
            if (optionalEmpty != 0) return false; // an empty slot ends the probe sequence

            // Continue to next probe.
            probeStep += 8;
            // Steps grow by 8, so groups start at base, base+8, base+24, base+48. The loop ends
            // only at a group holding an empty byte, so the table must always keep one.
            indexBase = indexBase + probeStep & this.mask;
        }
    }

    /**
     * Returns the value stored for the key, or null when the key is absent.
     */
    public final Object getOrDefault(int key) {
        // This uses the same hash and probe as containsKey. A stored null and a missing key both
        // return null.
        int maskComponent = Integer.hashCode(key) * -862048943;
        final int hash = maskComponent ^ maskComponent << 16;
        final int needle = hash & 0x7f;
        int indexBase = hash >>> 7 & this.mask; // the offset of the group to probe
        int probeStep = 0;
        while (true) {
            // Check a group load
            int controlGroupIndex = indexBase >> 3;
            int groupShift = (indexBase & 7) << 3;

            long controlWordLo = this.controlWords[controlGroupIndex] >>> groupShift; // logical shift
            long controlWordHi = (this.controlWords[controlGroupIndex + 1] << (64 - groupShift));
            long sign = -(long) groupShift >> 63; // zero when the group starts on a word boundary
            long group = controlWordLo | (controlWordHi & sign);

            final long comparison = group ^ (needle * 0x0101010101010101L);
            long klaatu = ((comparison - 0x0101010101010101L) & ~comparison) & 0x8080808080808080L;

            itemInProbe: while (true) {
                if (klaatu != 0) {
                    int index = ( Long.numberOfTrailingZeros(klaatu) >> 3 ) + indexBase & this.mask; // the index of the entry to check
                    if (this.keys[index] == key) return this.values[index];

                    klaatu = klaatu & (klaatu - 1); // clear the lowest matching byte
                } else break itemInProbe;
            }
            final long optionalEmpty = (group & (~group << 6)) & 0x8080808080808080L;
            if (optionalEmpty != 0) return null; // an empty slot ends the probe sequence

            // Continue to next probe.
            probeStep += 8;
            indexBase = indexBase + probeStep & this.mask;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof IntObjectMap)) return false;
        IntObjectMap otherMap = (IntObjectMap) obj;

        // With equal sizes, finding every entry of this map in the other proves equality.
        if (otherMap.size != this.size) return false;

        final int[] keys = this.keys;
        final Object[] values = this.values;

        long[] controlWords = this.controlWords;
        // Only words 0 to length-2 are scanned, the last of them for 7 slots.
        int lastWordIndex = controlWords.length - 2;
        if (lastWordIndex >= 0) {
            for (int index = 0; ; index++) {
                long controlWord = controlWords[index];
                final long emptyGroup = ((~controlWord << 7) & controlWord & -9187201950435737472L); // equals the constant only when no slot of the word is full
                if (emptyGroup != -9187201950435737472L) {
                    // When index == lastWordIndex, ~0 >>> 31 is 1, so offset is 7. Smaller indexes
                    // give a negative difference, so offset is 8.
                    final int offset = 8 - (~(index - lastWordIndex) >>> 31); // 7 for the last word, 8 otherwise

                    for (int i = 0; i < offset; i++) {
                        if ((controlWord & 0xFF) < 128) {
                            int key = keys[i + (index << 3)];
                            Object value = values[i + (index << 3)];
                            if (value == null) {
                                // getOrDefault also returns null for absent keys, so a null value
                                // needs containsKey too.
                                if (otherMap.getOrDefault(key) != null || (!otherMap.containsKey(key))) return false;
                            } else {
                                if (!value.equals(otherMap.getOrDefault(key))) return false;
                            }
                        }
                        controlWord >>= 8;
                    }
                    if (offset != 8) return true; // the last word has been scanned
                }
                // This is reached when the last word had no full slot and was skipped.
                if (index == lastWordIndex)
                return true;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int accum = 0;
        final int[] keys = this.keys;
        final Object[] values = this.values;

        long[] controlWords = this.controlWords;
        int lastWordIndex = controlWords.length - 2;
        if (lastWordIndex >= 0) {
            loop: for (int index = 0; ; index++) {
                long controlWord = controlWords[index];
                final long emptyGroup = (~controlWord << 7) & controlWord & -9187201950435737472L; // equals the constant only when no slot of the word is full
                if (emptyGroup != -9187201950435737472L) {
                    final int offset = 8 - (~(index - lastWordIndex) >>> 31); // 7 for the last word, 8 otherwise

                    for (int i = 0; i < offset; i++) {
                        if ((controlWord & 0xFF) < 128 ) {
                            int key = keys[i + (index << 3)];
                            Object value = values[i + (index << 3)];
                            // A sum is independent of slot order, as equals requires. A null value
                            // adds only the key's hash.
                            accum += Integer.hashCode(key) ^ (value == null ? 0 : value.hashCode());
                        }
                        controlWord >>= 8;
                    }
                    if (offset != 8) break loop; // the last word has been scanned
                }
                if (index == lastWordIndex)
                break loop;
            }
        }

        return accum;
    }

    @Override
    public final String toString() {
        final int size = this.size;
        if (size == 0) return "{}";
        int pairIndex = 0;
        final StringBuilder sb = new StringBuilder("{");

        final int[] keys = this.keys;
        final Object[] values = this.values;

        long[] controlWords = this.controlWords;
        int lastWordIndex = controlWords.length - 2;
        if (lastWordIndex >= 0) {
            endLoop: for (int index = 0; ; index++) {
                long controlWord = controlWords[index];
                final long dontCheckGroup = (~controlWord << 7) & controlWord & -9187201950435737472L;
                if (dontCheckGroup != -9187201950435737472L) {
                    final int offset = 8 - (~(index - lastWordIndex) >>> 31); // 7 for the last word, 8 otherwise
                    for (int i = 0; i < offset; i++) {
                        if ((controlWord & 0xFF) < 128) {
                            int key = keys[i + (index << 3)];
                            Object value = values[i + (index << 3)];

                            sb.append(key);
                            sb.append("=");
                            // The map itself is shown as "(this)" to avoid endless recursion.
                            sb.append(value == this ? "(this)" : value);
                            // The separators rely on size equalling the number of full slots.
                            if (++pairIndex < size) sb.append(", ");

                        }
                        controlWord >>= 8;
                    }
                    if (offset != 8) break endLoop; // the last word has been scanned
                }

                if (index == lastWordIndex) break endLoop;
            }
        }

        return sb.append('}').toString();
    }
}
