package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ExecutorHolder extends AbstractContextElement implements Closeable, AutoCloseable {

    // Touches the base class's key so it is initialized first.
    static {
        AbstractContextElement.KEY.getClass();
    }

    /**
     * There is no default, so every subclass must supply the executor.
     */
    public abstract Executor getExecutor();
}
