/*
 * Compares arrays of ComparableElement so that, when compareWith returns -1, 0 or 1, an array and
 * its reverse compare equal. The constructor picks a reading direction once by matching elements
 * against their mirrors. compareTo then walks both arrays in their chosen directions, element by
 * element.
 */
package unnamed;

public final class ElementSequence implements Comparable {
    public final ComparableElement[] elements;
    public final boolean ascending;

    /**
     * Take compareWith ordering a < b < c. For [a, b, c], the pair (a, c) gives -1, so the array
     * is read backward as c, b, a. For [c, b, a], the pair (c, a) gives 1, so it is read forward,
     * also as c, b, a. Arrays of length 0 or 1, and arrays whose pairs all tie, skip to 1 and read
     * forward.
     */
    public ElementSequence(ComparableElement[] elements) {
        this.elements = elements;
        boolean ascending = false;
        int i = 0;
        int previousCheckResult;
        // The reading direction is chosen by comparing each element with its mirror.
        while (true) {
            if (i >= elements.length / 2) {
                previousCheckResult = 1;
                break;
            }
            int mirror = elements.length - 1 - i;
            previousCheckResult = elements[i].compareWith(elements[mirror]);
            if (previousCheckResult != 0) {
                break;
            }
            ++i;
        }

        // Only a result of exactly 1 selects forward reading. Any other nonzero value selects
        // backward.
        this.ascending = previousCheckResult == 1 ? true : ascending;
    }

    /**
     * Returns the first nonzero element comparison. If every compared pair ties, the array that
     * runs out first is smaller: -1 when this one ends first, 1 when the other does. Both arrays
     * must be non-empty, since the first pair is compared before any end check.
     */
    @Override
    public final int compareTo(Object other) {
        ElementSequence that = (ElementSequence) other;
        ComparableElement[] array = that.elements;
        boolean otherAscending = that.ascending;
        boolean thisAscending = this.ascending;
        final int step = thisAscending ? 1 : -1;
        final int otherStep = otherAscending ? 1 : -1;
        ComparableElement[] elements = this.elements;
        final int end = thisAscending ? elements.length : -1;
        final int otherEnd = otherAscending ? array.length : -1;
        int index;
        if (thisAscending) {
            index = 0;
        }
        else {
            index = elements.length - 1;
        }
        int otherIndex;
        if (otherAscending) {
            otherIndex = 0;
        }
        else {
            otherIndex = array.length - 1;
        }
        boolean atEnd;
        boolean otherAtEnd;
        do {
            int result = elements[index].compareWith(array[otherIndex]);
            if (result != 0) {
                return result;
            }
            index += step;
            otherIndex += otherStep;
            atEnd = index == end;
            otherAtEnd = otherIndex == otherEnd;
            if (atEnd && !otherAtEnd) {
                return -1;
            }
            if (!atEnd && otherAtEnd) {
                return 1;
            }
        } while (!atEnd || !otherAtEnd);
        return 0;
    }

}
