package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Class names of the view models that the component makes itself. */
public final class ViewModelKeyMap {
    public final Set<String> keys = new HashSet<>();
}
