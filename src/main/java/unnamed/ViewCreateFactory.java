/*
 * Declares one callback that takes a parent view, a name and attributes and returns a boolean.
 */
package unnamed;

import android.util.AttributeSet;
import android.view.View;

public
interface ViewCreateFactory
{
  boolean onCreateView(View parent, String name, AttributeSet attrs);
}
