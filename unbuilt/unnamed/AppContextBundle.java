/*
 * Holder that pairs an Android Context with a NavigationEvent and carries a raw, initially empty
 * HashMap for further entries.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class AppContextBundle {
  public final Context context;
  public final NavigationEvent settings;
  public final HashMap entries = new HashMap();

  public AppContextBundle(Context context, NavigationEvent settings) {
    this.context = context;
    this.settings = settings;
  }
}
