/*
 * Process-wide singleton holding the product list handed to setProList; the list reference itself
 * is kept rather than a copy, so later changes to that list are seen here too.
 */
package com.dalberix.huangjiayihao.passenger.manager;

import android.content.Context;

import com.dalberix.huangjiayihao.passenger.bean.ProductMall;

import java.util.List;

/** The mall's product list as last loaded. */
public class ProductDetailManager {

    private static ProductDetailManager sInstance;

    private List<ProductMall> proList;

    public static synchronized ProductDetailManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProductDetailManager();
        }
        return sInstance;
    }

    public void setProList(List<ProductMall> proList) {
        this.proList = proList;
    }
}
