/*
 * A BaseViewModel that owns one insertion-ordered LinkedHashMap, empty at construction.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class OrderedCache extends BaseViewModel {

    public final LinkedHashMap map = new LinkedHashMap<>();

}
