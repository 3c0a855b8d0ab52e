/*
 * Describes one shop product using string fields. It turns the stored price strings into
 * two-decimal display text by dividing by 100, and it picks the first image from a
 * semicolon-separated list. It is Parcelable, so it can move between Android components:
 * writeToParcel and the Parcel constructor move the same fourteen values in one fixed order, with
 * isTop packed as a byte.
 */
package com.dalberix.huangjiayihao.passenger.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ProductMall implements Parcelable {

    /**
     * id : 619428659382542336
     * name : 雨伞
     * maximumBuy : 2
     * sort : 222
     * stock : 11
     * originalPrice : 1.00
     * currentPrice : 0.00
     */
    private String id;
    private String name;
    private String maximumBuy;
    private String sort;
    private String stock;
    private String originalPrice;
    private String currentPrice;
    private String images;
    private boolean isTop;
    private String detailHtml;
    private String introduction;
    private String integral;
    private String productType;
    private String totalCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaximumBuy() {
        return maximumBuy;
    }

    public void setMaximumBuy(String maximumBuy) {
        this.maximumBuy = maximumBuy;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getOriginalPrice() {
        // Parses the trimmed stored string and divides by 100, so "150" gives "1.50" and "0" gives
        // "0.00"; null throws NullPointerException and non-numeric text throws
        // NumberFormatException. The setter stores the raw string unchanged.
        return String.format("%.02f",Double.parseDouble(originalPrice.trim())/100.0);
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        // Null or empty images give null; otherwise only the text before the first semicolon comes
        // back, so "a.jpg;b.jpg" gives "a.jpg", and a value with no semicolon is returned whole.
        return TextUtils.isEmpty(images) ? null : images.split(";")[0];
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCurrentPrice() {
        // Same conversion as getOriginalPrice: the raw string divided by 100, formatted with two
        // decimals.
        return String.format("%.02f",Double.parseDouble(currentPrice.trim())/100.0);
    }

    public double getPriceInDouble(){
        return 0.0;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public String getDetailHtml() {
        return detailHtml;
    }

    public void setDetailHtml(String detailHtml) {
        this.detailHtml = detailHtml;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order puts name after originalPrice and currentPrice after images, unlike the
        // field declarations; the Parcel constructor must read in exactly this order or values
        // land in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.maximumBuy);
        dest.writeString(this.sort);
        dest.writeString(this.stock);
        dest.writeString(this.originalPrice);
        dest.writeString(this.name);
        dest.writeString(this.images);
        dest.writeString(this.currentPrice);
        // isTop is sent as one byte, 1 for true and 0 for false; reading treats any nonzero byte
        // as true.
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeString(this.detailHtml);
        dest.writeString(this.introduction);
        dest.writeString(this.integral);
        dest.writeString(this.productType);
        dest.writeString(this.totalCount);
    }

    /**
     * No-arg constructor leaves every field null or false, for code that fills instances through
     * the setters.
     */
    public ProductMall() {
    }

    /**
     * Reads values in the same sequence that writeToParcel wrote them; changing either method
     * alone breaks the round trip.
     */
    protected ProductMall(Parcel in) {
        this.id = in.readString();
        this.maximumBuy = in.readString();
        this.sort = in.readString();
        this.stock = in.readString();
        this.originalPrice = in.readString();
        this.name = in.readString();
        this.images = in.readString();
        this.currentPrice = in.readString();
        this.isTop = in.readByte() != 0;
        this.detailHtml = in.readString();
        this.introduction = in.readString();
        this.integral = in.readString();
        this.productType = in.readString();
        this.totalCount = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<ProductMall> CREATOR = new Parcelable.Creator<ProductMall>() {
        @Override
        public ProductMall createFromParcel(Parcel source) {
            return new ProductMall(source);
        }

        @Override
        public ProductMall[] newArray(int size) {
            return new ProductMall[size];
        }
    };
}
