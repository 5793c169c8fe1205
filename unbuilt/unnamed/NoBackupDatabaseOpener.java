/*
 * Builds a FrameworkOpenHelper from the name and configuration carried in the request, and refuses
 * configurations that have no database name.
 */
package unnamed;

import android.content.Context;

public final class NoBackupDatabaseOpener implements DatabaseOpenerFactory {
	public final Context context;

	public NoBackupDatabaseOpener(Context context) {
		this.context = context;
	}

	@Override
	public DatabaseOpenHelper open(GestureState params) {
		String name = (String) params.name;
		ConfigBase config = (ConfigBase) params.config;
		// This forces a NullPointerException for a null configuration before the name is checked.
		config.getClass();
		// A null or empty name is reported through ScopeHelper.fail, and null is returned if that
		// call comes back.
		if (name == null || name.length() == 0) {
			ScopeHelper.fail("Must set a non-null database name to a configuration that uses the no backup directory.");
			return null;
		}
		return new FrameworkOpenHelper(context, name, config, true, true);
	}
}
