package com.dalberix.huangjiayihao.passenger.manager;

import android.content.Context;

import com.dalberix.huangjiayihao.passenger.bean.Customer;

/**
 * Sign-in state of this process: whether signed in, the mobile number and the current customer.
 * Kept in memory; after a restart MainActivity signs in again from the saved token.
 */
public class LoginManagerImpl {

    private static LoginManagerImpl sInstance;

    private boolean state;
    private String mobile;
    private Customer.CustomerDetail customer;

    public static synchronized LoginManagerImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoginManagerImpl();
        }
        return sInstance;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Customer.CustomerDetail getCustomer() {
        return customer;
    }

    public void setCustomer(Customer.CustomerDetail customer) {
        this.customer = customer;
    }
}
