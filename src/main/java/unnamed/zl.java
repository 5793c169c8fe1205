package unnamed;

import java.util.Arrays;
import java.util.List;

/** kotlin.collections.ArraysKt.asList under the name the callers use. */
public final class zl {
    private zl() { }

    public static <T> List<T> k0(T[] array) {
        return Arrays.asList(array);
    }
}
