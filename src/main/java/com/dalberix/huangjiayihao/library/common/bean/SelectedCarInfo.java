/*
 * Holds the chosen CarType and parcels it as one int: its ordinal, or -1 when no type is set.
 */
package com.dalberix.huangjiayihao.library.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The car class chosen for an order.
 */
public class SelectedCarInfo implements Parcelable {
    private CarType carType;

    public SelectedCarInfo() {
    }

    protected SelectedCarInfo(Parcel in) {
        int tmpCarType = in.readInt();
        // -1 maps back to null; any other value indexes CarType.values(), so the second constant
        // travels as 1, and writer and reader need the same declaration order of CarType
        // constants.
        this.carType = tmpCarType == -1 ? null : CarType.values()[tmpCarType];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.carType == null ? -1 : this.carType.ordinal());
    }

    public static final Creator<SelectedCarInfo> CREATOR = new Creator<SelectedCarInfo>() {
        @Override
        public SelectedCarInfo createFromParcel(Parcel source) {
            return new SelectedCarInfo(source);
        }

        @Override
        public SelectedCarInfo[] newArray(int size) {
            return new SelectedCarInfo[size];
        }
    };
}
