/*
 * Immutable left, top, right and bottom offsets with value equality, convertible to and from
 * android.graphics.Insets. The of factory returns the shared EMPTY for all-zero input and a new
 * instance otherwise. max and fromPlatformInsets both build their result through of.
 */
package unnamed;

import android.graphics.Insets;

public final class Insets2 {
    public static final Insets2 EMPTY = new Insets2(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * Takes the larger value on each side; for example (5,0,2,8) and (3,4,2,1) give (5,4,2,8). Two
     * all-zero inputs return EMPTY.
     */
    public static Insets2 max(Insets2 first, Insets2 second) {
        return of(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
    }

    public static Insets2 fromPlatformInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toPlatformInsets() {
        // Arguments go in left, top, right, bottom order, the same order as the constructor.
        return InsetsFactory.createInsets(this.left, this.top, this.right, this.bottom);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Insets2 insets2 = (Insets2) obj;
        return this.bottom == insets2.bottom && this.left == insets2.left && this.right == insets2.right && this.top == insets2.top;
    }

    public int hashCode() {
        // For example, (1,2,3,4) hashes to ((1·31+2)·31+3)·31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    public String toString() {
        StringBuilder append = new StringBuilder().append("Insets{left=").append(this.left).append(", top=").append(this.top).append(", right=").append(this.right).append(", bottom=");
        return StringFormat.finish(append, this.bottom, '}');
    }

    /**
     * Calling the constructor directly never reuses EMPTY; only of shares it.
     */
    public Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // All-zero insets share the EMPTY instance.
    public static final Insets2 of(int left, int top, int right, int bottom) {
        return (left == 0 && top == 0 && right == 0 && bottom == 0) ? EMPTY : new Insets2(left, top, right, bottom);
    }
}
