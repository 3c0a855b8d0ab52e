/*
 * Wraps DriverInfo, a driver's name, phone number and car that travels between components as a
 * Parcelable, with its CarInfo written as a nested Parcelable inside it.
 */
package com.dalberix.huangjiayihao.library.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Driver account data; DriverInfo is the driver as an order carries it.
 */
public class DriverUserInfo {

    public static class DriverInfo implements Parcelable {
        private String name;
        private String phoneNumber;
        private CarInfo carInfo;

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public CarInfo getCarInfo() {
            return carInfo;
        }

        public DriverInfo() {
        }

        /**
         * Reads name, phone number, then car, the order writeToParcel writes them; CarInfo's class
         * loader is passed so the car's CREATOR can be found.
         */
        protected DriverInfo(Parcel in) {
            this.name = in.readString();
            this.phoneNumber = in.readString();
            this.carInfo = in.readParcelable(CarInfo.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.phoneNumber);
            // writeParcelable records the class name before the car's own fields, and a null car
            // is written as null and read back as null.
            dest.writeParcelable(this.carInfo, flags);
        }

        public static final Creator<DriverInfo> CREATOR = new Creator<DriverInfo>() {
            @Override
            public DriverInfo createFromParcel(Parcel source) {
                return new DriverInfo(source);
            }

            @Override
            public DriverInfo[] newArray(int size) {
                return new DriverInfo[size];
            }
        };
    }
}
