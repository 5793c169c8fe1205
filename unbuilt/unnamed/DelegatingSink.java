/*
 * Adapts open-helper lifecycle callbacks to a DelegateSink. Each call wraps the raw database in a
 * new DelegateWrapper and forwards it, and upgrades are routed through onMigrate.
 */
package unnamed;

public final class DelegatingSink extends ConfigBase {
	public final DelegateSink delegate;

	public DelegatingSink(DelegateSink delegate, int version) {
		super((byte) 2, version);
		this.delegate = delegate;
	}

	@Override
	public final void onCreate(SupportSqliteDatabase db) {
		DelegateWrapper delegateWrapper = new DelegateWrapper(db);
		delegate.onCreate(delegateWrapper);
	}

	@Override
	public final void onUpgrade(SupportSqliteDatabase db, int oldVer, int newVer) {
		onMigrate(db, oldVer, newVer);
	}

	@Override
	public final void onConfigure(SupportSqliteDatabase db) {
		DelegateWrapper delegateWrapper = new DelegateWrapper(db);
		DelegateSink delegate = this.delegate;
		delegate.onConfigure(delegateWrapper);
		// The raw database is stored on the delegate only after its onConfigure returns, so during
		// that call delegate.db still holds its earlier value.
		delegate.db = db;
	}

	@Override
	public final void onMigrate(SupportSqliteDatabase db, int oldVer, int newVer) {
		DelegateWrapper delegateWrapper = new DelegateWrapper(db);
		delegate.onMigrate(delegateWrapper, oldVer, newVer);
	}
}
