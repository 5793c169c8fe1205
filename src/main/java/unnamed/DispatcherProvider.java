package unnamed;

import kotlinx.coroutines.Dispatchers;

public final class DispatcherProvider {
    public static final Dispatcher defaultDispatcher = new Dispatcher(Dispatchers.getDefault());
}
