/*
 * Binder-capable interface that exposes a name and an untyped list of string items.
 */
package unnamed;

import android.os.IInterface;

import java.util.ArrayList;

public interface StringListProvider extends IInterface {
    String getName();

    ArrayList getItems();
}
