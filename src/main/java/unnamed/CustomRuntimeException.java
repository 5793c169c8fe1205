package unnamed;

public final class CustomRuntimeException extends RuntimeException {
    public CustomRuntimeException(String str) {
        super(str);
    }

    public CustomRuntimeException(Throwable th) {
        super(th);
    }
}
