/*
 * Immutable width and height pair: a() builds a new g35 node holding both values, d() writes them
 * into an existing node that must be a g35, and equals and hashCode compare both fields.
 */
package unnamed;

public final class LottieAnimationSizeElement extends ri5 {
    public final int width;

    public final int height;

    public LottieAnimationSizeElement(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final mi5 a() {
        final g35 node = new g35();
        node.o = this.width;
        node.p = this.height;
        return node;
    }

    @Override
    public final void d(final mi5 node) {
        final g35 sizeNode = (g35) node;
        // getClass() makes a null node throw NullPointerException before either field is written.
        sizeNode.getClass();
        sizeNode.o = this.width;
        sizeNode.p = this.height;
    }

    public final boolean equals(final Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof final LottieAnimationSizeElement lottieAnimationSizeElement)) return false;

        if (this.width != lottieAnimationSizeElement.width) return false;

        if (this.height != lottieAnimationSizeElement.height) return false;

        return true;
    }

    public final int hashCode() {
        int hash = Integer.hashCode(this.width);
        // Example: width 2 and height 3 give 31 * 2 + 3 = 65.
        hash = (31 * hash) + Integer.hashCode(this.height);
        return hash;
    }

    public final String toString() {
        return HashUtilKt.g(this.width, "LottieAnimationSizeElement(width=", ", height=", this.height, ")");
    }
}
