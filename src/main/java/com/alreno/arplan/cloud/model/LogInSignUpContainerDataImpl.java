/*
 * Carries the child screen type and the log-in or sign-up mode for a container dialog through a
 * Parcel. writeToParcel writes both enums by name and the Parcel constructor reads them back in
 * the same order, resolving each with valueOf. getSerializableOverload returns the mode as the
 * payload.
 */
package com.alreno.arplan.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;
import com.alreno.arplan.cloud.ui.fragments.LogInSignUpFragment;

public class LogInSignUpContainerDataImpl implements ContainerData<LogInSignUpFragment.Type> {

    public static final Parcelable.Creator<LogInSignUpContainerDataImpl> CREATOR = new Parcelable.Creator<LogInSignUpContainerDataImpl>() {
        @Override
        public LogInSignUpContainerDataImpl createFromParcel(Parcel in) {
            return new LogInSignUpContainerDataImpl(in);
        }

        @Override
        public LogInSignUpContainerDataImpl[] newArray(int size) {
            return new LogInSignUpContainerDataImpl[size];
        }
    };
    private final ContainerDialogFragment.ChildType type;
    private final LogInSignUpFragment.Type loginType;

    protected LogInSignUpContainerDataImpl(Parcel in) {
        // An unknown name in the Parcel makes valueOf throw IllegalArgumentException, so written
        // names must match the current constants.
        type = ContainerDialogFragment.ChildType.valueOf(in.readString());
        loginType = LogInSignUpFragment.Type.valueOf(in.readString());
    }

    public LogInSignUpContainerDataImpl(ContainerDialogFragment.ChildType type, LogInSignUpFragment.Type loginType) {
        this.type = type;
        this.loginType = loginType;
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
    public LogInSignUpFragment.Type getSerializableOverload() {
        return loginType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields must be non-null here, since name() is called on each.
        dest.writeString(type.name());
        dest.writeString(loginType.name());
    }

}
