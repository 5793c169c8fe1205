/*
 * Carries the child screen type and the loading confirmation type through a Parcel for a container
 * dialog. Both enums travel as their names: writeToParcel writes type then loadingType, and the
 * Parcel constructor reads them back in that order with valueOf. getSerializableOverload returns
 * the loading type as the payload.
 */
package com.alreno.arplan.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alreno.arplan.cloud.ui.fragments.ConfirmLoadingFragment;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;

public class ConfirmLoadingContainerDataImpl implements ContainerData<ConfirmLoadingFragment.Type> {

    public static final Parcelable.Creator<ConfirmLoadingContainerDataImpl> CREATOR = new Parcelable.Creator<ConfirmLoadingContainerDataImpl>() {
        @Override
        public ConfirmLoadingContainerDataImpl createFromParcel(Parcel in) {
            return new ConfirmLoadingContainerDataImpl(in);
        }

        @Override
        public ConfirmLoadingContainerDataImpl[] newArray(int size) {
            return new ConfirmLoadingContainerDataImpl[size];
        }
    };
    private final ContainerDialogFragment.ChildType type;
    private final ConfirmLoadingFragment.Type loadingType;

    protected ConfirmLoadingContainerDataImpl(Parcel in) {
        // Order must mirror writeToParcel, and valueOf needs the name of an existing constant or
        // it throws.
        type = ContainerDialogFragment.ChildType.valueOf(in.readString());
        loadingType = ConfirmLoadingFragment.Type.valueOf(in.readString());
    }

    public ConfirmLoadingContainerDataImpl(ContainerDialogFragment.ChildType type, ConfirmLoadingFragment.Type loadingType) {
        this.type = type;
        this.loadingType = loadingType;
    }

    @Override
    public ContainerDialogFragment.ChildType getType() {
        return type;
    }

    @Override
    public ConfirmLoadingFragment.Type getSerializableOverload() {
        return loadingType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string instead of calling name() on it.
        dest.writeString(type != null ? type.name() : null);
        dest.writeString(loadingType != null ? loadingType.name() : null);
    }
}
