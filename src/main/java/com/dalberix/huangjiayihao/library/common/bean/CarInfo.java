/*
 * Holds a car's number and carries it between components as a Parcelable, writing and reading the
 * single field carNo as one string.
 */
package com.dalberix.huangjiayihao.library.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A driver's car.
 */
public class CarInfo implements Parcelable {
    private String carNo;

    public String getCarNo() {
        return carNo;
    }

    public CarInfo() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them, so a new field goes into both at
     * the same place.
     */
    protected CarInfo(Parcel in) {
        this.carNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carNo);
    }

    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel source) {
            return new CarInfo(source);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };
}
