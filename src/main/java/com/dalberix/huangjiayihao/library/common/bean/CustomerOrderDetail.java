/*
 * Order record that is passed between Android components as a Parcelable and is otherwise read and
 * filled through plain getters and setters. writeToParcel and the Parcel constructor walk the
 * fields in the same fixed sequence, so a field that is added, removed or moved must change in
 * both places at once, or every later read picks up the wrong bytes. Enum fields travel as
 * ordinals with -1 for null, and the two nested objects travel as Parcelables. The settlement
 * amount is stored raw but read back divided by 100.
 */
package com.dalberix.huangjiayihao.library.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerOrderDetail implements Parcelable {
    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 客户id
     */
    private String userId;

    /**
     * 客户名
     */
    private String customerName;

    /**
     * 客户电话
     */
    private String customerPhoneNumber;


    /**
     * 订单类型
     */
    private DriverOrderType orderType;

    /**
     * 付款方式
     */
    private String payBy;

    /**
     * 订单开始时间
     */
    private String startDateTime;

    /**
     * 取消原因
     */
    private String cancelGrounds;

    /**
     * 奖励积分
     */
    private String settlementIntegral;

    /**
     * 是否为本人叫车
     */
    private boolean customerIsUser;

    /**
     * An unset id reads as 0, because an int field cannot be null; it is parcelled as a plain int.
     */
    private int id;

    /**
     * 等待时长
     */
    private String lowSpeedTime;

    /**
     * 司机id
     */
    private int driverId;

    /**
     * 预估金额
     */
    private double estimateAmount;

    /**
     * 实际里程
     */
    private double drivingDistance;

    /**
     * 司机信息
     */
    private DriverUserInfo.DriverInfo driverInfo;

    /**
     * 结算金额
     */
    private double settlementAmount;

    /**
     * 结束时间
     */
    private String endDateTime;

    /**
     * 订单状态
     */
    private DriveOrderState orderStatus;

    /**
     * 起点地址
     */
    private String startAddress;
    /**
     * 终点地址
     */
    private String endAddress;

    /**
     * 终点地址纬度
     */
    private double endDimension;
    /**
     * 终点地址经度
     */
    private double endLongitude;


    /**
     * 起始地点纬度
     */
    private double startDimension;
    /**
     * 起始地点经度
     */
    private double startLongitude;

    /**
     * 创建时间
     */
    private String creationTime;

    /**
     * 预约时间
     */
    private String reservationDataTime;

    /**
     * 车辆信息
     */
    private SelectedCarInfo carInfo;

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public double getEndDimension() {
        return endDimension;
    }

    public void setEndDimension(double endDimension) {
        this.endDimension = endDimension;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public double getStartDimension() {
        return startDimension;
    }

    public void setStartDimension(double startDimension) {
        this.startDimension = startDimension;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public DriverOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(DriverOrderType orderType) {
        this.orderType = orderType;
    }

    public String getPayBy() {
        return payBy;
    }

    public void setPayBy(String payBy) {
        this.payBy = payBy;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getCancelGrounds() {
        return cancelGrounds;
    }

    public void setCancelGrounds(String cancelGrounds) {
        this.cancelGrounds = cancelGrounds;
    }

    public String getSettlementIntegral() {
        return settlementIntegral;
    }

    public void setSettlementIntegral(String settlementIntegral) {
        this.settlementIntegral = settlementIntegral;
    }

    public boolean isCustomerIsUser() {
        return customerIsUser;
    }

    public void setCustomerIsUser(boolean customerIsUser) {
        this.customerIsUser = customerIsUser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLowSpeedTime() {
        return lowSpeedTime;
    }

    public void setLowSpeedTime(String lowSpeedTime) {
        this.lowSpeedTime = lowSpeedTime;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public double getEstimateAmount() {
        return estimateAmount;
    }

    public void setEstimateAmount(double estimateAmount) {
        this.estimateAmount = estimateAmount;
    }

    public double getDrivingDistance() {
        return drivingDistance;
    }

    public void setDrivingDistance(double drivingDistance) {
        this.drivingDistance = drivingDistance;
    }

    public DriverUserInfo.DriverInfo getDriverInfo() {
        return driverInfo;
    }

    /**
     * Only the reference is stored, so the caller's DriverInfo object is shared, not copied.
     */
    public void setDriverInfo(DriverUserInfo.DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    /**
     * Returns the stored value divided by 100, so after setSettlementAmount(1250) this returns
     * 12.5; feeding that result back into the setter would shrink it by 100 again.
     */
    public double getSettlementAmount() {
        return settlementAmount / 100;
    }

    /**
     * Stores the value as given, with no scaling; the parcel also carries this raw value.
     */
    public void setSettlementAmount(double settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public DriveOrderState getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(DriveOrderState orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReservationDataTime() {
        return reservationDataTime;
    }

    public void setReservationDataTime(String reservationDataTime) {
        this.reservationDataTime = reservationDataTime;
    }

    public SelectedCarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(SelectedCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-argument one; a new instance starts with null references, zero numbers and false.
     */
    public CustomerOrderDetail() {
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; Parcel writes a null marker, and readString returns null for it.
        dest.writeString(this.orderNo);
        dest.writeString(this.userId);
        dest.writeString(this.customerName);
        dest.writeString(this.customerPhoneNumber);
        // For example ReservationCar is written as 1 and read back as values()[1].
        dest.writeInt(this.orderType == null ? -1 : this.orderType.ordinal());
        dest.writeString(this.payBy);
        dest.writeString(this.startDateTime);
        dest.writeString(this.cancelGrounds);
        dest.writeString(this.settlementIntegral);
        // true goes out as byte 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.customerIsUser ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.lowSpeedTime);
        dest.writeInt(this.driverId);
        dest.writeDouble(this.estimateAmount);
        dest.writeDouble(this.drivingDistance);
        // writeParcelable records the class name before the contents, or a null marker when
        // driverInfo is null, so the reader can rebuild either case; DriverUserInfo.DriverInfo
        // must implement Parcelable for this to compile.
        dest.writeParcelable(this.driverInfo, 0);
        // The raw stored amount is written, not the divided value from the getter, so it comes
        // through a parcel round trip unchanged.
        dest.writeDouble(this.settlementAmount);
        dest.writeString(this.endDateTime);
        // Uses the same ordinal encoding as orderType; the reader indexes
        // DriveOrderState.values(), so both sides need the same constant order.
        dest.writeInt(this.orderStatus == null ? -1 : this.orderStatus.ordinal());
        dest.writeString(this.startAddress);
        dest.writeString(this.endAddress);
        dest.writeDouble(this.endDimension);
        dest.writeDouble(this.endLongitude);
        dest.writeDouble(this.startDimension);
        dest.writeDouble(this.startLongitude);
        dest.writeString(this.creationTime);
        dest.writeString(this.reservationDataTime);
        // SelectedCarInfo, like DriverInfo, must implement Parcelable; a null carInfo reads back
        // as null.
        dest.writeParcelable(this.carInfo, 0);
    }

    /**
     * Reached through CREATOR; it consumes values in exactly the order writeToParcel produced
     * them, so a mismatched type or count shifts every later field.
     */
    protected CustomerOrderDetail(Parcel in) {
        this.orderNo = in.readString();
        this.userId = in.readString();
        this.customerName = in.readString();
        this.customerPhoneNumber = in.readString();
        int tmpOrderType = in.readInt();
        // A value other than -1 that falls outside the constants' range makes values()[n] throw
        // ArrayIndexOutOfBoundsException.
        this.orderType = tmpOrderType == -1 ? null : DriverOrderType.values()[tmpOrderType];
        this.payBy = in.readString();
        this.startDateTime = in.readString();
        this.cancelGrounds = in.readString();
        this.settlementIntegral = in.readString();
        this.customerIsUser = in.readByte() != 0;
        this.id = in.readInt();
        this.lowSpeedTime = in.readString();
        this.driverId = in.readInt();
        this.estimateAmount = in.readDouble();
        this.drivingDistance = in.readDouble();
        // Passing DriverInfo's class loader lets readParcelable find that class's CREATOR; a null
        // marker yields null.
        this.driverInfo = in.readParcelable(DriverUserInfo.DriverInfo.class.getClassLoader());
        this.settlementAmount = in.readDouble();
        this.endDateTime = in.readString();
        int tmpOrderStatus = in.readInt();
        this.orderStatus = tmpOrderStatus == -1 ? null : DriveOrderState.values()[tmpOrderStatus];
        this.startAddress = in.readString();
        this.endAddress = in.readString();
        this.endDimension = in.readDouble();
        this.endLongitude = in.readDouble();
        this.startDimension = in.readDouble();
        this.startLongitude = in.readDouble();
        this.creationTime = in.readString();
        this.reservationDataTime = in.readString();
        this.carInfo = in.readParcelable(SelectedCarInfo.class.getClassLoader());
    }

    /**
     * Android locates this public static field by the name CREATOR to rebuild instances from a
     * parcel, so renaming or removing it breaks unparcelling.
     */
    public static final Creator<CustomerOrderDetail> CREATOR = new Creator<CustomerOrderDetail>() {
        @Override
        public CustomerOrderDetail createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in write order.
            return new CustomerOrderDetail(source);
        }

        @Override
        public CustomerOrderDetail[] newArray(int size) {
            // Builds an empty typed array of the requested size, used when a parcel holds an array
            // of these objects.
            return new CustomerOrderDetail[size];
        }
    };
}
