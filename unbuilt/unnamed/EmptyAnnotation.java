/*
 * Shared runtime instance of the member-less MarkerAnnotation that follows the Annotation
 * contract: it is equal to any MarkerAnnotation, hashes to 0 and prints as @ plus the type name
 * and ().
 */
package unnamed;

public final class EmptyAnnotation implements MarkerAnnotation {
    public static final EmptyAnnotation INSTANCE = new EmptyAnnotation();

    @Override
    public Class annotationType() {
        return MarkerAnnotation.class;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MarkerAnnotation;
    }

    @Override
    public int hashCode() {
        // Zero, because the Annotation contract sums hashes over members and there are none.
        return 0;
    }

    @Override
    public String toString() {
        return "@" + MarkerAnnotation.class.getName() + "()";
    }
}
