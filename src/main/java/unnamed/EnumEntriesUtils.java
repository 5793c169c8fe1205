package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Hands on to kotlin.enums: the entries list of an enum, built from its values(). */
public final class EnumEntriesUtils {
    private EnumEntriesUtils() {}

    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] values) {
        return EnumEntriesKt.enumEntries(values);
    }
}
