package unnamed;

import androidx.lifecycle.ViewModel;

/** androidx.lifecycle.ViewModel under the name the callers use. */
public abstract class mH0 extends ViewModel {
}
