/*
 * Carries one mall order, with its product, between screens as a Parcelable. writeToParcel writes
 * the seven fields in a fixed order and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two must change together. Only orderNo and
 * productDuplicateObj are public; the rest have getters and no setters.
 */
package com.dalberix.huangjiayihao.passenger.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mall order; totalPrice is in fen as text, orderStatus "0" unpaid, "1" paid, "2" shipped,
 * "3" expired.
 */
public class ProductOrder implements Parcelable {
    public String orderNo;
    public ProductMall productDuplicateObj;
    private String totalPrice;
    private String creationTime;
    private int quantity;
    private String address;
    private String orderStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public ProductMall getProductDuplicateObj() {
        return productDuplicateObj;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getAddress() {
        return address;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public ProductOrder() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reading quantity before creationTime, for
     * example, would shift every later value.
     */
    protected ProductOrder(Parcel in) {
        this.orderNo = in.readString();
        // The nested product is read with ProductMall's class loader so its own CREATOR can be
        // found; a null product written by writeParcelable comes back as null.
        this.productDuplicateObj = in.readParcelable(ProductMall.class.getClassLoader());
        this.totalPrice = in.readString();
        this.creationTime = in.readString();
        this.quantity = in.readInt();
        this.address = in.readString();
        this.orderStatus = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeParcelable(this.productDuplicateObj, flags);
        dest.writeString(this.totalPrice);
        dest.writeString(this.creationTime);
        dest.writeInt(this.quantity);
        dest.writeString(this.address);
        dest.writeString(this.orderStatus);
    }

    /**
     * Android looks up this public static CREATOR to rebuild orders, and arrays of them, from a
     * parcel.
     */
    public static final Creator<ProductOrder> CREATOR = new Creator<ProductOrder>() {
        @Override
        public ProductOrder createFromParcel(Parcel source) {
            return new ProductOrder(source);
        }

        @Override
        public ProductOrder[] newArray(int size) {
            return new ProductOrder[size];
        }
    };
}
