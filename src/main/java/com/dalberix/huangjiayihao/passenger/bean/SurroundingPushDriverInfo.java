/*
 * Models a list of driver entries and makes the whole tree Parcelable, so it can be passed between
 * Android components. The outer object holds a list of PushDriverInfoesEntity. Each entry carries
 * an address string, two double values named dimensionality and longitude, a timestamp string and
 * a nested DriverInfoEntity, which in turn nests CarInfoEntity and ServiceScoreEntity.
 * Serialization runs top-down: each writeToParcel writes its own fields and hands nested objects
 * to writeParcelable. Each protected Parcel constructor reads them back in the same order, using
 * the nested class's loader to find its CREATOR.
 */
package com.dalberix.huangjiayihao.passenger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SurroundingPushDriverInfo implements Parcelable {

    /**
     * Stays null on a freshly built object until setPushDriverInfoes is called; the Parcel
     * constructor always fills it with a new ArrayList instead.
     */
    private List<PushDriverInfoesEntity> pushDriverInfoes;

    /**
     * Stores the given reference directly, so later changes the caller makes to that list show
     * through here.
     */
    public void setPushDriverInfoes(List<PushDriverInfoesEntity> pushDriverInfoes) {
        this.pushDriverInfoes = pushDriverInfoes;
    }

    public List<PushDriverInfoesEntity> getPushDriverInfoes() {
        return pushDriverInfoes;
    }

    /**
     * One driver entry holding an address, two doubles, a timestamp and driver details; its
     * getters and setters do plain field access.
     */
    public static class PushDriverInfoesEntity implements Parcelable {

        private String addressInfo;
        /**
         * Sent as a raw double in the second slot of this entry's parcel layout, right after
         * addressInfo.
         */
        private double dimensionality;
        private DriverInfoEntity driverInfo;
        private String lastModificationTime;
        private double longitude;

        public void setAddressInfo(String addressInfo) {
            this.addressInfo = addressInfo;
        }

        public void setDimensionality(double dimensionality) {
            this.dimensionality = dimensionality;
        }

        public void setDriverInfo(DriverInfoEntity driverInfo) {
            this.driverInfo = driverInfo;
        }

        public void setLastModificationTime(String lastModificationTime) {
            this.lastModificationTime = lastModificationTime;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public double getDimensionality() {
            return dimensionality;
        }

        /**
         * Returns null when the entry was built without driver info or was parceled with none.
         */
        public DriverInfoEntity getDriverInfo() {
            return driverInfo;
        }

        public String getLastModificationTime() {
            return lastModificationTime;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * Driver profile nested in each entry; balance, id and userId are ints, and the rest are
         * strings or further nested Parcelables.
         */
        public static class DriverInfoEntity implements Parcelable {

            private String auditStatus;
            private int balance;
            /**
             * May be null; writeParcelable records a null marker for it, and readParcelable turns
             * that marker back into null.
             */
            private CarInfoEntity carInfo;
            private String city;
            private String driverStatus;
            private String driverType;
            private String drivingLicenseImg;
            private String gender;
            private String headPortraitImg;
            private int id;
            private String idCard;
            private String name;
            private ServiceScoreEntity serviceScore;
            private int userId;
            private String vehiclePermitImg;

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public void setCarInfo(CarInfoEntity carInfo) {
                this.carInfo = carInfo;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setDriverStatus(String driverStatus) {
                this.driverStatus = driverStatus;
            }

            public void setDriverType(String driverType) {
                this.driverType = driverType;
            }

            public void setDrivingLicenseImg(String drivingLicenseImg) {
                this.drivingLicenseImg = drivingLicenseImg;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setHeadPortraitImg(String headPortraitImg) {
                this.headPortraitImg = headPortraitImg;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setServiceScore(ServiceScoreEntity serviceScore) {
                this.serviceScore = serviceScore;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setVehiclePermitImg(String vehiclePermitImg) {
                this.vehiclePermitImg = vehiclePermitImg;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public int getBalance() {
                return balance;
            }

            public CarInfoEntity getCarInfo() {
                return carInfo;
            }

            public String getCity() {
                return city;
            }

            public String getDriverStatus() {
                return driverStatus;
            }

            public String getDriverType() {
                return driverType;
            }

            public String getDrivingLicenseImg() {
                return drivingLicenseImg;
            }

            public String getGender() {
                return gender;
            }

            public String getHeadPortraitImg() {
                return headPortraitImg;
            }

            public int getId() {
                return id;
            }

            public String getIdCard() {
                return idCard;
            }

            public String getName() {
                return name;
            }

            public ServiceScoreEntity getServiceScore() {
                return serviceScore;
            }

            public int getUserId() {
                return userId;
            }

            public String getVehiclePermitImg() {
                return vehiclePermitImg;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The field order here must match the Parcel constructor below exactly; carInfo
                // and serviceScore go through writeParcelable, which also records their class
                // names so they can be found again on reading.
                dest.writeString(this.auditStatus);
                dest.writeInt(this.balance);
                // Passes the caller's flags through so nested writes see the same context as the
                // parent write.
                dest.writeParcelable(this.carInfo, flags);
                dest.writeString(this.city);
                dest.writeString(this.driverStatus);
                dest.writeString(this.driverType);
                dest.writeString(this.drivingLicenseImg);
                dest.writeString(this.gender);
                dest.writeString(this.headPortraitImg);
                dest.writeInt(this.id);
                dest.writeString(this.idCard);
                dest.writeString(this.name);
                dest.writeParcelable(this.serviceScore, flags);
                dest.writeInt(this.userId);
                dest.writeString(this.vehiclePermitImg);
            }

            public DriverInfoEntity() {
            }

            /**
             * Consumes exactly the values writeToParcel produced, in order, and leaves the Parcel
             * positioned at whatever follows this driver.
             */
            protected DriverInfoEntity(Parcel in) {
                this.auditStatus = in.readString();
                this.balance = in.readInt();
                // The class loader lets readParcelable resolve the stored class name and reach
                // CarInfoEntity.CREATOR; a loader that cannot see this class makes unmarshalling
                // fail with BadParcelableException.
                this.carInfo = in.readParcelable(CarInfoEntity.class.getClassLoader());
                this.city = in.readString();
                this.driverStatus = in.readString();
                this.driverType = in.readString();
                this.drivingLicenseImg = in.readString();
                this.gender = in.readString();
                this.headPortraitImg = in.readString();
                this.id = in.readInt();
                this.idCard = in.readString();
                this.name = in.readString();
                // Same pattern as carInfo, finding ServiceScoreEntity.CREATOR through its own
                // class loader.
                this.serviceScore = in.readParcelable(ServiceScoreEntity.class.getClassLoader());
                this.userId = in.readInt();
                this.vehiclePermitImg = in.readString();
            }

            /**
             * Static CREATOR that readParcelable looks up to rebuild DriverInfoEntity values and
             * allocate typed arrays.
             */
            public static final Parcelable.Creator<DriverInfoEntity> CREATOR = new Parcelable.Creator<DriverInfoEntity>() {
                @Override
                public DriverInfoEntity createFromParcel(Parcel source) {
                    return new DriverInfoEntity(source);
                }

                @Override
                public DriverInfoEntity[] newArray(int size) {
                    return new DriverInfoEntity[size];
                }
            };

            /**
             * Vehicle details: two strings and an int carType, parceled in declaration order.
             */
            public static class CarInfoEntity implements Parcelable {

                private String carModel;
                private String carNo;
                private int carType;

                public void setCarModel(String carModel) {
                    this.carModel = carModel;
                }

                public void setCarNo(String carNo) {
                    this.carNo = carNo;
                }

                public void setCarType(int carType) {
                    this.carType = carType;
                }

                public String getCarModel() {
                    return carModel;
                }

                public String getCarNo() {
                    return carNo;
                }

                public int getCarType() {
                    return carType;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // carModel, carNo, then carType; the Parcel constructor reads the same three
                    // values in the same order.
                    dest.writeString(this.carModel);
                    dest.writeString(this.carNo);
                    dest.writeInt(this.carType);
                }

                public CarInfoEntity() {
                }

                protected CarInfoEntity(Parcel in) {
                    this.carModel = in.readString();
                    this.carNo = in.readString();
                    this.carType = in.readInt();
                }

                /**
                 * Found by DriverInfoEntity's readParcelable call through the class name stored at
                 * write time.
                 */
                public static final Parcelable.Creator<CarInfoEntity> CREATOR = new Parcelable.Creator<CarInfoEntity>() {
                    @Override
                    public CarInfoEntity createFromParcel(Parcel source) {
                        return new CarInfoEntity(source);
                    }

                    @Override
                    public CarInfoEntity[] newArray(int size) {
                        return new CarInfoEntity[size];
                    }
                };
            }

            /**
             * Holds two int totals, which default to zero as in the sample; nothing here divides
             * them, so callers that divide value by count must guard against a zero count.
             */
            public static class ServiceScoreEntity implements Parcelable {
                /**
                 * totalScoreCount : 0
                 * totalScoreValue : 0
                 */

                private int totalScoreCount;
                private int totalScoreValue;

                public void setTotalScoreCount(int totalScoreCount) {
                    this.totalScoreCount = totalScoreCount;
                }

                public void setTotalScoreValue(int totalScoreValue) {
                    this.totalScoreValue = totalScoreValue;
                }

                public int getTotalScoreCount() {
                    return totalScoreCount;
                }

                public int getTotalScoreValue() {
                    return totalScoreValue;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Count first, then value; since both are ints, swapping the order here or in
                    // the constructor would silently exchange the two totals.
                    dest.writeInt(this.totalScoreCount);
                    dest.writeInt(this.totalScoreValue);
                }

                public ServiceScoreEntity() {
                }

                protected ServiceScoreEntity(Parcel in) {
                    this.totalScoreCount = in.readInt();
                    this.totalScoreValue = in.readInt();
                }

                /**
                 * Found the same way when DriverInfoEntity reads serviceScore.
                 */
                public static final Parcelable.Creator<ServiceScoreEntity> CREATOR = new Parcelable.Creator<ServiceScoreEntity>() {
                    @Override
                    public ServiceScoreEntity createFromParcel(Parcel source) {
                        return new ServiceScoreEntity(source);
                    }

                    @Override
                    public ServiceScoreEntity[] newArray(int size) {
                        return new ServiceScoreEntity[size];
                    }
                };
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Entry layout: addressInfo, dimensionality, driverInfo through writeParcelable,
            // lastModificationTime, then longitude; the Parcel constructor must mirror this
            // sequence because Parcel stores values by position, without names.
            dest.writeString(this.addressInfo);
            dest.writeDouble(this.dimensionality);
            dest.writeParcelable(this.driverInfo, flags);
            dest.writeString(this.lastModificationTime);
            // longitude is written last, after the timestamp string, so it is also the last value
            // read for an entry.
            dest.writeDouble(this.longitude);
        }

        /**
         * No-arg constructor for building entries through setters; fields start null or 0.0.
         */
        public PushDriverInfoesEntity() {
        }

        protected PushDriverInfoesEntity(Parcel in) {
            this.addressInfo = in.readString();
            this.dimensionality = in.readDouble();
            // DriverInfoEntity's loader finds its CREATOR; reading it also reads the nested car
            // and score objects in turn.
            this.driverInfo = in.readParcelable(DriverInfoEntity.class.getClassLoader());
            this.lastModificationTime = in.readString();
            this.longitude = in.readDouble();
        }

        /**
         * CREATOR that the outer readList reaches, through each element's stored class name, to
         * rebuild the list entries.
         */
        public static final Parcelable.Creator<PushDriverInfoesEntity> CREATOR = new Parcelable.Creator<PushDriverInfoesEntity>() {
            @Override
            public PushDriverInfoesEntity createFromParcel(Parcel source) {
                return new PushDriverInfoesEntity(source);
            }

            @Override
            public PushDriverInfoesEntity[] newArray(int size) {
                return new PushDriverInfoesEntity[size];
            }
        };
    }

    /**
     * Returns 0 since none of these objects writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the size and then each element through writeValue, which for these
        // Parcelable entries stores the class name and calls their writeToParcel.
        dest.writeList(this.pushDriverInfoes);
    }

    /**
     * Leaves pushDriverInfoes null; only the Parcel constructor supplies an empty list.
     */
    public SurroundingPushDriverInfo() {
    }

    protected SurroundingPushDriverInfo(Parcel in) {
        // A new ArrayList is made before readList because readList appends into an existing list
        // rather than returning one; the entry class loader lets each element's CREATOR be found.
        this.pushDriverInfoes = new ArrayList<PushDriverInfoesEntity>();
        in.readList(this.pushDriverInfoes, PushDriverInfoesEntity.class.getClassLoader());
    }

    /**
     * Top-level CREATOR; unparceling starts here and goes down through the list entries, driver
     * info, car info and service score.
     */
    public static final Parcelable.Creator<SurroundingPushDriverInfo> CREATOR = new Parcelable.Creator<SurroundingPushDriverInfo>() {
        @Override
        public SurroundingPushDriverInfo createFromParcel(Parcel source) {
            return new SurroundingPushDriverInfo(source);
        }

        @Override
        public SurroundingPushDriverInfo[] newArray(int size) {
            return new SurroundingPushDriverInfo[size];
        }
    };
}
