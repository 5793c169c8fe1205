package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Lazily creates one process-wide instance through RegistryFactory, using double-checked locking
 * on the class. EMPTY is a separate plain instance made at class load and is never returned by
 * getInstance.
 */
public final class SingletonHolder {
    public static volatile SingletonHolder instance;
    public static final SingletonHolder EMPTY;

    static {
        SingletonHolder singletonHolder = new SingletonHolder();
        Map map = Collections.EMPTY_MAP;
        EMPTY = singletonHolder;
    }

    public static SingletonHolder getInstance() {
        SingletonHolder singletonHolder = instance;
        // Fast path that reads the volatile field without locking once it is set.
        if (singletonHolder != null) {
            return singletonHolder;
        }
        synchronized (SingletonHolder.class) {
            // Checked again under the lock so only the first thread to enter creates the instance.
            SingletonHolder singletonHolder2 = instance;
            if (singletonHolder2 != null) {
                return singletonHolder2;
            }
            int level = RegistryFlags.LEVEL;
            SingletonHolder singletonHolder3 = RegistryFactory.create();
            instance = singletonHolder3;
            return singletonHolder3;
        }
    }
}
