package com.dalberix.huangjiayihao.library.common.bean;

/**
 * A phone verification code and whether the phone already has an account.
 */
public class PhoneValidCode {
    public String code;
    public boolean isRegistered;
}
