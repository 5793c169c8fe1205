package unnamed;

import java.util.List;

public final class ObjectUtils {
    private ObjectUtils() { }

    /** The n-th item counted from the end (1 is the last); null when the list is shorter. */
    public static Object getFromEnd(int n, List<?> list) {
        int i = list.size() - n;
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    /** Same as getFromEnd(n, list). */
    public static Object itemFromEnd(List<?> list, int n) {
        return getFromEnd(n, list);
    }
}
