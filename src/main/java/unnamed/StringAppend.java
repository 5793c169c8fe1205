package unnamed;

/** String building for measurement labels. */
public final class StringAppend {
    private StringAppend() {}

    /** Appends text and then suffix to builder and returns the builder's whole content. */
    public static String appendAndBuild(StringBuilder builder, String text, String suffix) {
        builder.append(text).append(suffix);
        return builder.toString();
    }
}
