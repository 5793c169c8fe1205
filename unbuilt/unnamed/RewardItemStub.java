/*
 * Binder stub that exposes a reward type and amount under the IRewardItem descriptor. onTransact
 * answers code 1 with the type and code 2 with the amount.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardItemStub extends AbstractBinderStub implements RewardItemInterface {
    public final String type;
    public final int amount;

    public RewardItemStub(String str, int i) {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
        this.type = str;
        this.amount = i;
    }

    public RewardItemStub(RewardItem rewardItem) {
        // A null RewardItem becomes an empty type with an amount of 1.
        this(rewardItem != null ? rewardItem.getType() : "", rewardItem != null ? rewardItem.getAmount() : 1);
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        int i2 = this.amount;
        if (i == 1) {
            parcel2.writeNoException();
            parcel2.writeString(this.type);
        } else {
            // Any transaction code other than 1 or 2 is declined by returning false, and nothing
            // is written to the reply.
            if (i != 2) {
                return false;
            }
            parcel2.writeNoException();
            parcel2.writeInt(i2);
        }
        return true;
    }

    @Override
    public final String getType() {
        return this.type;
    }

    @Override
    public final int getAmount() {
        return this.amount;
    }
}
