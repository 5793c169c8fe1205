/*
 * Wraps an AuthError as one kind of AuthResult, and takes its equality, hash and text from that
 * error. equals and hashCode call methods on error, so a null error makes them throw.
 */
package unnamed;

public final class ErrorResult extends AuthResult {
    public final AuthError error;

    public ErrorResult(AuthError error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ErrorResult) {
            return error.equals(((ErrorResult) o).error);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return error.hashCode();
    }

    @Override
    public String toString() {
        return "Error(error=" + error + ")";
    }
}
