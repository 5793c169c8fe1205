/*
 * A context element that runs Runnables through dispatch helpers. It answers lookups under
 * DefaultAlignment.KEY or under a PolymorphicKey tied to its own key, and it removes itself from a
 * context for those same keys. dispatchTo forwards work to a shared default dispatcher, and
 * dispatchSafely forwards it to DispatchHelper; limitedParallelism wraps the element in a
 * ParallelismLimiter.
 */
package unnamed;

public abstract class AbstractContextElement extends AbstractJob implements ContextElement {
	public static final PolymorphicKey KEY;

	public AbstractContextElement() {
		super(DefaultAlignment.KEY);
	}

	@Override
	public final ContextElement get(EventDispatcher key) {
		ContextElement element;
		key.getClass();
		if ((key instanceof PolymorphicKey)) {
			PolymorphicKey polymorphicKey = (PolymorphicKey) key;
			EventDispatcher ownKey = getKey();
			ownKey.getClass();
			if (ownKey != polymorphicKey && polymorphicKey.baseKey != ownKey) {
				return null;
			} else {
				element = (ContextElement) polymorphicKey.cast.invoke(this);
				if (element != null) {
					return element;
				}
				return element;
			}
		} else if (DefaultAlignment.KEY == key) {
			return this;
		} else {
			return null;
		}
	}

	public void dispatchTo(ExecutionContext context, Runnable runnable) {
		context.getClass();
		runnable.getClass();
		DefaultDispatcherHolder.dispatcher.dispatchTo(context, runnable);
	}

	@Override
	public final ExecutionContext minusKey(EventDispatcher key) {
		ExecutionContext result;
		key.getClass();
		if ((key instanceof PolymorphicKey)) {
			PolymorphicKey polymorphicKey = (PolymorphicKey) key;
			EventDispatcher ownKey = getKey();
			ownKey.getClass();
			if (ownKey != polymorphicKey && polymorphicKey.baseKey != ownKey) {
				return this;
			} else if ((ContextElement) polymorphicKey.cast.invoke(this) != null) {
				result = DispatchersHolder.EMPTY;
				return result;
			} else {
				result = this;
				return result;
			}
		} else if (DefaultAlignment.KEY != key) {
			result = this;
			return result;
		} else {
			result = DispatchersHolder.EMPTY;
			return result;
		}
	}

	public void dispatchSafely(ExecutionContext context, Runnable runnable) {
		DispatchHelper.dispatch(this, context, runnable);
	}

	public boolean isDispatchNeeded(ExecutionContext context) {
		boolean needed;
		// Only ImmediateDispatcher subclasses report that no dispatch is needed.
		if (!(this instanceof ImmediateDispatcher)) {
			needed = true;
		} else {
			needed = false;
		}
		return needed;
	}

	public AbstractContextElement limitedParallelism(int parallelism, String name) {
		ComposeUtils.requirePositiveParallelism(parallelism);
		return new ParallelismLimiter(this, parallelism, name);
	}

	@Override
	public String toString() {
		// Simple class name, '@', then the address string from DebugNames.
		StringBuilder builder = new StringBuilder().append(getClass().getSimpleName());
		char separator = '@';
		return builder.append(separator).append(DebugNames.addressOf(this)).toString();
	}

	static {
		PolymorphicKey key = new PolymorphicKey(DefaultAlignment.KEY, new ConfigSeed((byte) 14));
		KEY = key;
	}
}
