package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

/** The creation extras of a retained component; made for a ComponentActivity when it was given extras. */
public final class ExtrasHolder {
    public CreationExtras extras;
    public final boolean isComponentActivity;
    public final byte kind;

    public ExtrasHolder(CreationExtras extras, byte kind) {
        this.extras = extras;
        this.isComponentActivity = extras != null;
        this.kind = kind;
    }
}
