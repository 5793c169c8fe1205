/*
 * Memoizes an ExecutorProvider2. doubleCheck wraps a provider so that get calls the delegate once,
 * caches the value and then drops the delegate.
 */
package unnamed;

public final class DoubleCheckProvider implements ExecutorProvider2 {
    public static final Object UNINITIALIZED = new Object();
    public volatile ExecutorProvider2 delegate;
    public volatile Object instance;

    public static ExecutorProvider2 doubleCheck(ExecutorProvider2 executorProvider) {
        // Providers that are already of this type or are a ContextProvider are returned as they
        // are, with no extra caching layer.
        if (executorProvider instanceof DoubleCheckProvider) {
            return executorProvider;
        }
        if (executorProvider instanceof ContextProvider) {
            return executorProvider;
        }
        DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider();
        doubleCheckProvider.instance = UNINITIALIZED;
        doubleCheckProvider.delegate = executorProvider;
        return doubleCheckProvider;
    }

    @Override // unnamed.ExecutorProvider2
    public final synchronized Object get() {
        Object obj = this.instance;
        if (obj == UNINITIALIZED) {
            ExecutorProvider2 executorProvider2 = this.delegate;
            if (executorProvider2 == null) {
                return this.instance;
            }
            obj = executorProvider2.get();
            this.instance = obj;
            // Clearing the delegate lets it be collected. A cached null is also kept, since only
            // UNINITIALIZED leads to a call.
            this.delegate = null;
        }
        return obj;
    }
}
