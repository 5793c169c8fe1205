/*
 * Reads integers from a char array through a shared cursor, position, which isAtEnd, readInt and
 * skipSpaces all read and advance. readInt reads chars[position] before any bounds check, so
 * callers must check isAtEnd first. A minus sign may be followed by spaces. Parsing stops at the
 * first non-digit, which is left unconsumed.
 */
package unnamed;

public final class IntScanner {
    public int[] ints0;
    public int[] ints1;
    public int[] ints2;
    public boolean negativeFlag;
    public boolean parsedFlag;
    public int unusedIndex;
    public int position;
    public char[] chars;

    public final boolean isAtEnd() {
        return this.position >= chars.length;
    }

    public final int readInt() {
        char[] chars = this.chars;
        int index = this.position;
        // Throws ArrayIndexOutOfBoundsException if position is already at or past the end.
        char c = chars[index];

        int isNegative = 0;
        if (c == '-') {
            this.position = index + 1;
            skipSpaces();
            // A lone '-' followed only by spaces consumes the input and returns 0.
            if (isAtEnd()) {
                return 0;
            }
            isNegative = 1;
        }

        char[] chars2 = this.chars;
        int position = this.position;
        char charAtPos = chars2[position];
        int value = 0;

        // If no digit follows, nothing more is consumed and the result is 0. Example: "-  42x"
        // skips the sign and both spaces, reads 4 then 2, stops at 'x' and returns -42 with
        // position on 'x'.
        if (charAtPos >= '0' && charAtPos <= '9') {
            this.position = position + 1;
            value = charAtPos - '0';

            while (!isAtEnd()) {
                char charAt = this.chars[this.position];
                if (charAt < '0' || charAt > '9') {
                    break;
                }
                value = (value * 10) + (charAt - '0');
                this.position++;
            }
        }

        if (isNegative != 0) {
            value = -value;
        }
        return value;
    }

    public final void skipSpaces() {
        while (!isAtEnd()) {
            char[] chars = this.chars;
            int index = this.position;
            if (chars[index] != ' ') {
                return;
            } else {
                this.position = index + 1;
            }
        }
    }
}
