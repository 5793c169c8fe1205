/*
 * Implements java.lang.reflect.WildcardType for either "? extends T" or "? super T", validating
 * bounds in the constructor. At most one lower bound is kept, and when it exists the upper bound
 * is fixed to Object. Equality goes through MathUtils3.typesEqual, so it can match other
 * WildcardType implementations.
 */
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType {
    public final Type lowerBound;
    public final Type upperBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        // Rejects more than one lower bound, or anything but exactly one upper bound; if
        // rejectArgument returns, throw null raises a NullPointerException, so construction never
        // continues.
        if (lowerBounds.length > 1) {
            ViewTask.rejectArgument();
            throw null;
        }
        if (upperBounds.length != 1) {
            ViewTask.rejectArgument();
            throw null;
        }
        if (lowerBounds.length == 1) {
            // getClass() forces a NullPointerException on a null bound before validation.
            lowerBounds[0].getClass();
            MathUtils3.validateType(lowerBounds[0]);
            // A lower-bounded wildcard must have Object as its upper bound, as in "? super
            // Integer".
            if (upperBounds[0] != Object.class) {
                ViewTask.rejectArgument();
                throw null;
            }
            lowerBound = lowerBounds[0];
            upperBound = Object.class;
            return;
        }
        upperBounds[0].getClass();
        MathUtils3.validateType(upperBounds[0]);
        lowerBound = null;
        upperBound = upperBounds[0];
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof WildcardType) && MathUtils3.typesEqual(this, (WildcardType) obj);
    }

    @Override // java.lang.reflect.WildcardType
    public final Type[] getLowerBounds() {
        Type type = this.lowerBound;
        if (type != null) {
            return new Type[]{type};
        }
        return MathUtils3.EMPTY_TYPES;
    }

    @Override // java.lang.reflect.WildcardType
    public final Type[] getUpperBounds() {
        return new Type[]{this.upperBound};
    }

    @Override
    public final int hashCode() {
        Type type = this.lowerBound;
        // A missing lower bound hashes as 1, e.g. "?" gives (Object.class.hashCode() + 31) ^ 1.
        int lowerHash = type != null ? type.hashCode() + 31 : 1;
        return (this.upperBound.hashCode() + 31) ^ lowerHash;
    }

    @Override
    public final String toString() {
        if (this.lowerBound != null) {
            return "? super " + MathUtils3.typeToString(this.lowerBound);
        }
        Type type = this.upperBound;
        if (type == Object.class) {
            return "?";
        }
        return "? extends " + MathUtils3.typeToString(type);
    }
}
