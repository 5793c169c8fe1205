package unnamed;

import java.util.List;

/** List access counted from the end: 1 is the last element. */
public final class ListUtils {
    private ListUtils() {}

    public static <T> T getFromEnd(int fromEnd, List<T> list) {
        return list.get(list.size() - fromEnd);
    }

    public static <T> T getFromTail(int fromEnd, List<T> list) {
        return getFromEnd(fromEnd, list);
    }
}
