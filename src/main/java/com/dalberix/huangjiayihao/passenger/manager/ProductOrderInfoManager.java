/*
 * Collects one mall order's values across screens in a single process-wide instance, created
 * lazily under the class lock. Values are plain fields with setters, and money and points are held
 * as text rather than numbers, so callers convert them when reading.
 */
package com.dalberix.huangjiayihao.passenger.manager;

import android.content.Context;

/**
 * The product order being put together: product, price, points, quantity, total in fen and the
 * recipient. ConfirmPaymentActivity saves the recipient for next time itself.
 */
public class ProductOrderInfoManager {

    private static ProductOrderInfoManager sInstance;

    /**
     * Like every other field here, kept from the last order until overwritten; a new order that
     * skips a setter carries the old value.
     */
    private String productId;
    private String price;
    private String integral;
    private int quantity;
    private String totalPrice;
    private String customerName;
    private String address;
    private String customerPhoneNumber;

    public static synchronized ProductOrderInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProductOrderInfoManager();
        }
        return sInstance;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** The total in fen, as text. */
    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * Alipay's pay takes yuan text while StartWeChatPay takes an int of fen, so "3998" here
     * becomes "39.98" for the one and 3998 for the other.
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }
}
