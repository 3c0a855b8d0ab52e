/*
 * Driver work states, with a method that maps each state to a label.
 */
package com.dalberix.huangjiayihao.library.common.bean;

public enum DriverStatus {

    /**
     * 下班
     */
    OffWork,

    /**
     * 上班
     */
    OnWork,

    /**
     * 被禁用
     */
    Disabled;

    /**
     * OffWork maps to one label, while OnWork and Disabled share the other; a null argument throws
     * NullPointerException at the switch.
     */
    public static String getDriverStatus(DriverStatus driverStatus) {
        String string = "";
        switch (driverStatus) {
            case OffWork:
                string = "上班";
                break;
            case OnWork:
            case Disabled:
                string = "下班";
                break;
        }
        return string;
    }
}
