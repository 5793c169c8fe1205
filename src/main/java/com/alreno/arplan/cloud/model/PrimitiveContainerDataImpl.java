/*
 * Carries only a child screen type, for container dialogs that need no extra payload. The type is
 * written to the Parcel by name and read back with valueOf.
 */
package com.alreno.arplan.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;

public class PrimitiveContainerDataImpl implements ContainerData<String> {

    public static final Parcelable.Creator<PrimitiveContainerDataImpl> CREATOR = new Parcelable.Creator<PrimitiveContainerDataImpl>() {
        @Override
        public PrimitiveContainerDataImpl createFromParcel(Parcel in) {
            return new PrimitiveContainerDataImpl(in);
        }

        @Override
        public PrimitiveContainerDataImpl[] newArray(int size) {
            return new PrimitiveContainerDataImpl[size];
        }
    };
    private final ContainerDialogFragment.ChildType type;

    protected PrimitiveContainerDataImpl(Parcel in) {
        type = ContainerDialogFragment.ChildType.valueOf(in.readString());
    }

    public PrimitiveContainerDataImpl(ContainerDialogFragment.ChildType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ContainerDialogFragment.ChildType getType() {
        return type;
    }

    @Override
    public String getSerializableOverload() {
        // There is no payload, so this always returns null and callers must not expect a value.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the type is written, so the Parcel constructor reads back a single string.
        dest.writeString(type.name());
    }

}
