/*
 * ParameterizedType built from an owner, a raw type and type arguments. The constructor checks the
 * owner against the raw class's nesting, checks each argument and stores a private copy of the
 * arguments. Equality goes through MathUtils3.sameType, so it can match any ParameterizedType.
 * toString renders the raw type with its arguments in angle brackets.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type owner, Type raw, Type... arguments) {
        boolean isClass = raw instanceof Class;
        if (isClass) {
            boolean noOwner = owner == null;
            boolean notNested = ((Class) raw).getEnclosingClass() == null;
            // The owner must be null exactly when the raw class is top-level; a nested raw class
            // with a null owner, or a top-level one given an owner, is rejected.
            if (noOwner != notNested) {
                if (noOwner) {
                    ViewTask.rejectArgument();
                    throw null;
                }
                ViewTask.rejectArgument();
                throw null;
            }
        }
        // Every argument must be non-null, and each is also passed to MathUtils3.validateType.
        for (Type argument : arguments) {
            Objects.requireNonNull(argument, "typeArgument == null");
            MathUtils3.validateType(argument);
        }
        this.ownerType = owner;
        this.rawType = raw;
        // Cloned so later changes to the caller's array, including a varargs array, do not reach
        // this type.
        this.typeArguments = (Type[]) arguments.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ParameterizedType) && MathUtils3.sameType(this, (ParameterizedType) obj);
    }

    @Override
    public final Type[] getActualTypeArguments() {
        // Returns a copy so callers cannot change the stored arguments.
        return (Type[]) this.typeArguments.clone();
    }

    @Override
    public final Type getOwnerType() {
        return this.ownerType;
    }

    @Override
    public final Type getRawType() {
        return this.rawType;
    }

    @Override
    public final int hashCode() {
        int hashCode = Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode();
        Type type = this.ownerType;
        // A null owner adds 0, so for a top-level raw type the hash is the argument hash XOR the
        // raw type's hash.
        return (type != null ? type.hashCode() : 0) ^ hashCode;
    }

    @Override
    public final String toString() {
        Type[] arguments = this.typeArguments;
        int length = arguments.length;
        Type type = this.rawType;
        if (length == 0) {
            // With no arguments, only the raw type is shown, without brackets.
            return MathUtils3.describe(type);
        }
        StringBuilder sb = new StringBuilder((arguments.length + 1) * 30);
        sb.append(MathUtils3.describe(type));
        sb.append("<");
        sb.append(MathUtils3.describe(arguments[0]));
        for (int i = 1; i < arguments.length; i++) {
            sb.append(", ");
            sb.append(MathUtils3.describe(arguments[i]));
        }
        sb.append(">");
        return sb.toString();
    }
}
