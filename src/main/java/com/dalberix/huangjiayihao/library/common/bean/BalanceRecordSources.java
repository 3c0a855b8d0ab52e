/*
 * Kinds of balance record, plus a lookup from numeric source codes to display labels. The codes
 * run from 1 to 9 in declaration order, one above each constant's ordinal.
 */
package com.dalberix.huangjiayihao.library.common.bean;

public enum BalanceRecordSources {
    /**
     * 1注册
     */
    Register,
    /**
     * 2 乘客付款
     */
    DrivingOrderCustomerPayment,
    /**
     * 3 订单支付
     */
    DrivingOrderPlatformPayment,
    /**
     * 4 提现
     */
    WithdrawalApply,
    /**
     * 5 邀请
     */
    Inviter,
    /**
     * 6 被邀请
     */
    Invitee,
    /**
     * 7 申请驳回
     */
    WithdrawalApplyRejected,
    /**
     * 8 平台支付
     */
    PlatformPlay,
    /**
     * 9 平台扣除
     */
    PlatformDeduction;

    /**
     * Takes the numeric code, not the enum: for example 4 yields the withdrawal-request label that
     * matches WithdrawalApply, whose ordinal is 3. Codes outside 1 to 9, including 0, return an
     * empty string.
     */
    public static String getBalanceRecordSources(int balanceRecordSources) {
        String string = "";
        switch (balanceRecordSources) {
            case 1:
                string = "注册";
                break;
            case 2:
                string = "乘客付款";
                break;
            case 3:
                string = "订单支付";
                break;
            case 4:
                string = "提现申请";
                break;
            case 5:
                string = "邀请司机";
                break;
            case 6:
                string = "被邀请";
                break;
            case 7:
                string = "申请驳回";
                break;
            case 8:
                string = "平台支付";
                break;
            case 9:
                string = "平台扣除";
                break;
        }
        return string;
    }
}
