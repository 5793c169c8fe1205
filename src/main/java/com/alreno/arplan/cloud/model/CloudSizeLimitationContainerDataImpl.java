/*
 * Carries the child screen type and the caller that opened a size-limit dialog, so the pair can be
 * stored in a Parcel and rebuilt. writeToParcel writes both enums by name and the Parcel
 * constructor reads them back in the same order with valueOf, so the two must change together.
 * getSerializableOverload exposes the caller as the extra payload, typed only as Serializable.
 */
package com.alreno.arplan.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alreno.arplan.cloud.ui.fragments.CloudSizeLimitationFragment;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;

import java.io.Serializable;

public class CloudSizeLimitationContainerDataImpl implements ContainerData<Serializable> {

    /**
     * Required by the Parcelable contract; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CloudSizeLimitationContainerDataImpl> CREATOR = new Parcelable.Creator<CloudSizeLimitationContainerDataImpl>() {
        @Override
        public CloudSizeLimitationContainerDataImpl createFromParcel(Parcel in) {
            return new CloudSizeLimitationContainerDataImpl(in);
        }

        @Override
        public CloudSizeLimitationContainerDataImpl[] newArray(int size) {
            return new CloudSizeLimitationContainerDataImpl[size];
        }
    };
    private final ContainerDialogFragment.ChildType type;
    private final CloudSizeLimitationFragment.Caller caller;

    protected CloudSizeLimitationContainerDataImpl(Parcel in) {
        // Reads must match the write order in writeToParcel: type first, then caller.
        type = ContainerDialogFragment.ChildType.valueOf(in.readString());
        caller = CloudSizeLimitationFragment.Caller.valueOf(in.readString());
    }

    public CloudSizeLimitationContainerDataImpl(ContainerDialogFragment.ChildType type, CloudSizeLimitationFragment.Caller caller) {
        this.type = type;
        this.caller = caller;
    }

    @Override
    public ContainerDialogFragment.ChildType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        // Both fields must be non-null here, since name() is called on each.
        dest.writeString(caller.name());
    }

    @Override
    public Serializable getSerializableOverload() {
        // An enum is Serializable, so the caller can be returned under the wider type.
        return caller;
    }
}
