/*
 * Parcelable dialog data for choosing the type of a newly drawn door. It carries only the dialog
 * step, fixed at construction, and reports false as its overload. The parcel holds that step as a
 * single ordinal.
 */
package containers;

import android.os.Parcel;
import android.os.Parcelable;

import com.alreno.arplan.cloud.model.ContainerData;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;

/**
 * Opens the door-type step for a door just drawn: the type must be chosen, so the dialog shows no
 * close button (serializableOverload false).
 */
public class NewDoorChild implements ContainerData<Boolean> {
    private final ContainerDialogFragment.ChildType type;

    public NewDoorChild(ContainerDialogFragment.ChildType type) {
        this.type = type;
    }

    @Override
    public ContainerDialogFragment.ChildType getType() {
        return type;
    }

    @Override
    public Boolean getSerializableOverload() {
        // A constant: no flag is stored or parcelled.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, and createFromParcel maps it back through
        // ChildType.values(). Both sides therefore depend on the enum's order.
        dest.writeInt(type.ordinal());
    }

    public static final Parcelable.Creator<NewDoorChild> CREATOR = new Parcelable.Creator<NewDoorChild>() {
        @Override
        public NewDoorChild createFromParcel(Parcel in) {
            return new NewDoorChild(ContainerDialogFragment.ChildType.values()[in.readInt()]);
        }

        @Override
        public NewDoorChild[] newArray(int size) {
            return new NewDoorChild[size];
        }
    };
}
