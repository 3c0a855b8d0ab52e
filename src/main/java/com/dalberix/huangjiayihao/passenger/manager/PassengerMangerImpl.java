/*
 * Collects the fields of a ride request across screens in one process-wide instance, created on
 * the first getInstance call under the class lock. Each property is a plain get/set pair with no
 * checks, so screens fill it piece by piece and the submitting screen reads it back.
 */
package com.dalberix.huangjiayihao.passenger.manager;

import android.content.Context;

/**
 * The ride being put together: passenger, remark, car type, start and destination with their
 * latitude ("Dimension") and longitude, and the reservation time.
 */
public class PassengerMangerImpl {

    private static PassengerMangerImpl sInstance;

    /**
     * Fields keep their last value for the life of the process; a new request that skips a setter
     * reuses the previous ride's value, and a coordinate never set reads as 0.0.
     */
    private String passengerName;
    private String passengerPhone;
    private String remark;
    private String carType;
    private String startPoint;
    /**
     * Paired with startLongitude as one point, in degrees with no range check; endDimension and
     * endLongitude follow the same rule.
     */
    private double startDimension;
    private double startLongitude;
    private String destination;
    private double endDimension;
    private double endLongitude;
    /**
     * Kept as text exactly as set; nothing here parses or checks the time.
     */
    private String orderTime;

    public static synchronized PassengerMangerImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PassengerMangerImpl();
        }
        return sInstance;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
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

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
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

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
}
