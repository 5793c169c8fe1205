/*
 * Carries a child screen type and whether the close button should show, for passing through a
 * Parcel. The enum travels as its name and the flag as an int, read back in the same order they
 * are written. getSerializableOverload returns the flag boxed as a Boolean.
 */
package com.alreno.arplan.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;

public class DoorTypeContainerDataImpl implements ContainerData<Boolean> {

    public static final Parcelable.Creator<DoorTypeContainerDataImpl> CREATOR = new Parcelable.Creator<DoorTypeContainerDataImpl>() {
        @Override
        public DoorTypeContainerDataImpl createFromParcel(Parcel in) {
            return new DoorTypeContainerDataImpl(in);
        }

        @Override
        public DoorTypeContainerDataImpl[] newArray(int size) {
            return new DoorTypeContainerDataImpl[size];
        }
    };
    private ContainerDialogFragment.ChildType childType;
    private boolean isCloseButtonVisible;

    protected DoorTypeContainerDataImpl(Parcel in) {
        childType = ContainerDialogFragment.ChildType.valueOf(in.readString());
        // Only the value 1 reads as true; any other int reads as false.
        isCloseButtonVisible = in.readInt() == 1;
    }

    public DoorTypeContainerDataImpl(ContainerDialogFragment.ChildType childType, boolean isCloseButtonVisible) {
        this.childType = childType;
        this.isCloseButtonVisible = isCloseButtonVisible;
    }

    @Override
    public ContainerDialogFragment.ChildType getType() {
        return childType;
    }

    @Override
    public Boolean getSerializableOverload() {
        // Autoboxed so the flag fits the generic payload type.
        return isCloseButtonVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childType.name());
        // Writes 1 for true and 0 for false, matching the == 1 check in the Parcel constructor.
        dest.writeInt(isCloseButtonVisible ? 1 : 0);
    }
}
