package unnamed;

import java.util.List;
import java.util.NoSuchElementException;

/** Collection helpers. */
public final class CollectionUtils {
    private CollectionUtils() {}

    /** The last element; an empty list throws NoSuchElementException. */
    public static <T> T last(List<T> list) {
        if (list.isEmpty()) throw new NoSuchElementException("List is empty.");
        return list.get(list.size() - 1);
    }
}
