/*
 * Carries the data for an inform dialog: the child screen type, the inform type, an email and a
 * string naming where navigation came from. writeToParcel writes the two enums by name and then
 * the two strings, and the Parcel constructor reads all four back in that order. The inform type
 * is the generic payload from getSerializableOverload, while email and navigateFrom have their own
 * getters.
 */
package com.alreno.arplan.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;
import com.alreno.arplan.cloud.ui.fragments.InformFragment;

public class InformContainerDataImpl implements ContainerData<InformFragment.Type> {

    public static final Parcelable.Creator<InformContainerDataImpl> CREATOR = new Parcelable.Creator<InformContainerDataImpl>() {
        @Override
        public InformContainerDataImpl createFromParcel(Parcel in) {
            return new InformContainerDataImpl(in);
        }

        @Override
        public InformContainerDataImpl[] newArray(int size) {
            return new InformContainerDataImpl[size];
        }
    };
    private ContainerDialogFragment.ChildType childType;
    private InformFragment.Type informFragmentType;
    private String email;
    private String navigateFrom;

    protected InformContainerDataImpl(Parcel in) {
        childType = ContainerDialogFragment.ChildType.valueOf(in.readString());
        informFragmentType = InformFragment.Type.valueOf(in.readString());
        // The strings are read as-is, so a null email or navigateFrom survives the round trip,
        // unlike the two enums, which must be non-null.
        email = in.readString();
        navigateFrom = in.readString();
    }

    public InformContainerDataImpl(ContainerDialogFragment.ChildType childType, InformFragment.Type informFragmentType, String email, String navigateFrom) {
        this.childType = childType;
        this.informFragmentType = informFragmentType;
        this.email = email;
        this.navigateFrom = navigateFrom;
    }

    @Override
    public ContainerDialogFragment.ChildType getType() {
        return childType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the layout the Parcel constructor reads; a new field must go at
        // the same position in both.
        dest.writeString(childType.name());
        dest.writeString(informFragmentType.name());
        dest.writeString(email);
        dest.writeString(navigateFrom);
    }

    public String getEmail() {
        return email;
    }

    @Override
    public InformFragment.Type getSerializableOverload() {
        return informFragmentType;
    }

    public String getNavigateFrom() {
        return navigateFrom;
    }
}
