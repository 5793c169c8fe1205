package unnamed

/**
 * Walks the slots of the wrapped hash set in groups of eight metadata bytes,
 * recording the index of each occupied slot in the iterator before yielding its element.
 */
class ByteArrayScanner(
    val wrapper: SetWrapper,
    val iterator: SetIterator,
) {
    suspend fun SequenceScope<Any?>.scan() {
        val metadata = wrapper.set.metadata
        val lastIndex = metadata.size - 2
        for (groupIndex in 0..lastIndex) {
            var slots = metadata[groupIndex]
            // Skip groups in which every slot is empty or deleted (0x8080808080808080)
            if (slots.inv() shl 7 and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                // The last group holds only seven real slots
                val slotCount = 8 - (groupIndex - lastIndex).inv().ushr(31)
                for (slot in 0 until slotCount) {
                    // A metadata byte below 0x80 marks an occupied slot
                    if (slots and 0xFFL < 0x80L) {
                        val index = (groupIndex shl 3) + slot
                        // Set before yielding so the consumer can read the index of the element it
                        // receives.
                        iterator.current = index
                        yield(wrapper.set.elements[index])
                    }
                    slots = slots shr 8
                }
                if (slotCount != 8) return
            }
        }
    }
}
