package unnamed;

public abstract class Constants {
    public static final int DEFAULT_INDEX = 0;

    static {
        // read for its class initialization
        int limitsDefault = Limits.DEFAULT;
    }
}
