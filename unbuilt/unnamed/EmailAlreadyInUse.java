/*
 * Auth error carrying the z63 exception it was built from. Equality, hashing and the string form
 * all go through that one field, so two errors holding equal exceptions are equal.
 */
package unnamed;

public final class EmailAlreadyInUse extends AuthError {

    public final z63 exception;

    public EmailAlreadyInUse(z63 exception) {
        this.exception = exception;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof EmailAlreadyInUse) && this.exception.equals(((EmailAlreadyInUse) obj).exception);
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "EmailAlreadyInUse(exception=" + this.exception + ")";
    }
}
