/*
 * Keeps one ride order for the whole process in a lazily created singleton; getInstance is
 * synchronized so concurrent first calls still build a single instance, and setting null clears
 * the followed order.
 */
package com.dalberix.huangjiayihao.passenger.manager;

import android.content.Context;

import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;

/** The ride order being followed (null when there is none). */
public class DrivingOrderManager {

    private static DrivingOrderManager sInstance;

    private CustomerOrderDetail customerOrderDetail;

    public static synchronized DrivingOrderManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DrivingOrderManager();
        }
        return sInstance;
    }

    public CustomerOrderDetail getCustomerOrderDetail() {
        return customerOrderDetail;
    }

    public void setCustomerOrderDetail(CustomerOrderDetail customerOrderDetail) {
        this.customerOrderDetail = customerOrderDetail;
    }
}
