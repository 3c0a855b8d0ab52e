/*
 * Plain holder with three public fields and no behaviour; amount is a double.
 */
package com.dalberix.huangjiayihao.passenger.bean;

public class ReceiptDetail {
    public String name; //收件人
    public String phoneNumber; //电话号码
    public double amount; //运费报价
}
