// Stand-in for com.google.android.gms.wallet.MaskedWallet (Google Pay, not served): the wallet a
// card payment may carry; the stand-in never makes one.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class MaskedWallet implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
