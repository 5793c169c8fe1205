/*
 * Carries the data for a sign-in dialog: the child screen type, the list of offered AuthMethod
 * values, the log-in or sign-up mode, and whether a manage-accounts button is enabled.
 * writeToParcel writes the type, the method names as a string list, the mode, and the flag as 1 or
 * 0, and the Parcel constructor reads them back in the same order. The mode is the generic
 * payload; the method list and the flag have their own getters.
 */
package com.alreno.arplan.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alreno.arplan.cloud.auth.AuthMethod;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;
import com.alreno.arplan.cloud.ui.fragments.LogInSignUpFragment;

import java.util.ArrayList;
import java.util.List;

public class SignIn2ContainerDataImpl implements ContainerData<LogInSignUpFragment.Type> {

    public static final Parcelable.Creator<SignIn2ContainerDataImpl> CREATOR = new Parcelable.Creator<SignIn2ContainerDataImpl>() {
        @Override
        public SignIn2ContainerDataImpl createFromParcel(Parcel in) {
            return new SignIn2ContainerDataImpl(in);
        }

        @Override
        public SignIn2ContainerDataImpl[] newArray(int size) {
            return new SignIn2ContainerDataImpl[size];
        }
    };
    private final ContainerDialogFragment.ChildType type;
    /**
     * The public constructor stores the given list reference, so later changes to that list show
     * through getData.
     */
    private final List<AuthMethod> overloads;
    private final LogInSignUpFragment.Type loginType;
    private final boolean isManageAccountsButtonEnabled;

    protected SignIn2ContainerDataImpl(Parcel in) {
        type = ContainerDialogFragment.ChildType.valueOf(in.readString());
        // Each stored name is turned back into an AuthMethod, so a list written as two names
        // yields two values in the same order.
        overloads = new ArrayList<>();
        for (String e : in.createStringArrayList()) {
            overloads.add(AuthMethod.valueOf(e));
        }
        loginType = LogInSignUpFragment.Type.valueOf(in.readString());
        // Only the value 1 reads as true; any other int reads as false.
        isManageAccountsButtonEnabled = in.readInt() == 1;
    }

    public SignIn2ContainerDataImpl(ContainerDialogFragment.ChildType type, List<AuthMethod> overloads, LogInSignUpFragment.Type loginType, boolean isManageAccountsButtonEnabled) {
        this.type = type;
        this.overloads = overloads;
        this.loginType = loginType;
        this.isManageAccountsButtonEnabled = isManageAccountsButtonEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ContainerDialogFragment.ChildType getType() {
        return type;
    }

    public List<AuthMethod> getData() {
        // Returns the stored list itself, not a copy.
        return overloads;
    }

    @Override
    public LogInSignUpFragment.Type getSerializableOverload() {
        return loginType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        // Written as a string list so that createStringArrayList can read it back
        final List<String> methodNames = new ArrayList<>();
        // The list must be non-null, since it is iterated here.
        for (AuthMethod authMethod : overloads) {
            methodNames.add(authMethod.name());
        }
        dest.writeStringList(methodNames);
        dest.writeString(loginType.name());
        dest.writeInt(isManageAccountsButtonEnabled ? 1 : 0);
    }

    public boolean isManageAccountsButtonEnabled() {
        return isManageAccountsButtonEnabled;
    }
}
