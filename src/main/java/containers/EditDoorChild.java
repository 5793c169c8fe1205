/*
 * Parcelable dialog data for editing a placed door's type. It holds the dialog step and an editing
 * flag and reports that flag as its overload. It writes both to a parcel as two ints that CREATOR
 * reads back in the same order.
 */
package containers;

import android.os.Parcel;
import android.os.Parcelable;

import com.alreno.arplan.cloud.model.ContainerData;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;

/**
 * Opens the door-type step for a door already placed (picked by its tag): editing may be
 * cancelled, so the close button shows while isEditing (serializableOverload).
 */
public class EditDoorChild implements ContainerData<Boolean> {
    /**
     * Defaults to the door-type step; setType can change it before the object is parcelled.
     */
    private ContainerDialogFragment.ChildType type = ContainerDialogFragment.ChildType.DOOR_TYPE;
    private boolean editing;

    public EditDoorChild() { }

    @Override
    public ContainerDialogFragment.ChildType getType() {
        return type;
    }

    public void setType(ContainerDialogFragment.ChildType type) {
        this.type = type;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public Boolean getSerializableOverload() {
        // The same value as isEditing, boxed for the ContainerData contract.
        return editing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written by its ordinal, so writer and reader rely on the same ChildType
        // order. These two writes must stay in the order createFromParcel reads them.
        dest.writeInt(type.ordinal());
        dest.writeInt(editing ? 1 : 0);
    }

    public static final Parcelable.Creator<EditDoorChild> CREATOR = new Parcelable.Creator<EditDoorChild>() {
        @Override
        public EditDoorChild createFromParcel(Parcel in) {
            EditDoorChild child = new EditDoorChild();
            // Indexes values() by the ordinal read back; an out-of-range int throws
            // ArrayIndexOutOfBoundsException.
            child.type = ContainerDialogFragment.ChildType.values()[in.readInt()];
            // Any value other than 1 reads as false.
            child.editing = in.readInt() == 1;
            return child;
        }

        @Override
        public EditDoorChild[] newArray(int size) {
            return new EditDoorChild[size];
        }
    };
}
