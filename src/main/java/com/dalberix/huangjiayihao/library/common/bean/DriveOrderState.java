/*
 * Lifecycle states of an order, from waiting to be taken through serving and payment, plus three
 * kinds of cancellation, with two label methods. CustomerOrderDetail parcels these by ordinal, so
 * the writer and the reader must share the same constant order.
 */
package com.dalberix.huangjiayihao.library.common.bean;

public enum DriveOrderState {
    /**
     * 待抢
     */
    Created,

    /**
     * 抢单待上车
     */
    RobbedWaitingService,


    /**
     * 服务中
     */
    Serving,

    /**
     * 服务结束待支付
     */
    ServiceEndUnpaid,

    /**
     * 已支付
     */
    AlreadyPaid,

    /**
     * 待抢取消
     */
    CustomerCreatedCancel,

    /**
     * 抢单后取消
     */
    CustomerRobbedCancel,

    /**
     * 司机取消
     */
    DriverCancel;

    /**
     * Each of the three cancel states maps to one shared cancelled label. A null argument throws
     * NullPointerException at the switch, because switching on an enum dereferences it.
     */
    public static String getCustomerOrderString(DriveOrderState driveOrderState) {
        String string = "";
        switch (driveOrderState) {
            case Created:
                string = "待抢单";
                break;
            case RobbedWaitingService:
                string = "待上车";
                break;

            case Serving:
                string = "服务中";
                break;
            case ServiceEndUnpaid:
                string = "待支付";
                break;
            case AlreadyPaid:
                string = "已结束";
                break;
            case CustomerCreatedCancel:
            case CustomerRobbedCancel:
            case DriverCancel:
                string = "已取消";
                break;
        }
        return string;
    }

    /**
     * Gives the same labels as getCustomerOrderString for RobbedWaitingService, Serving and the
     * cancel states, but its own labels for Created, ServiceEndUnpaid and AlreadyPaid; null also
     * throws here.
     */
    public static String getOrderString(DriveOrderState driveOrderState) {
        String string = "";
        switch (driveOrderState) {
            case Created:
                string = "抢!";
                break;
            case RobbedWaitingService:
                string = "待上车";
                break;

            case Serving:
                string = "服务中";
                break;
            case ServiceEndUnpaid:
                string = "已送达";
                break;
            case AlreadyPaid:
                string = "已付款";
                break;
            case CustomerCreatedCancel:
                string = "已取消";
                break;
            case CustomerRobbedCancel:
                string = "已取消";
                break;
            case DriverCancel:
                string = "已取消";
                break;
        }
        return string;
    }
}
