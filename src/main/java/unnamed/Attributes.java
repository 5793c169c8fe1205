package unnamed;

import java.util.List;

public final class Attributes {
    private Attributes() { }

    /** The n-th item counted from the end (1 is the last); null when the list is shorter. */
    public static Object fromEnd(int n, List<?> list) {
        return ObjectUtils.getFromEnd(n, list);
    }
}
