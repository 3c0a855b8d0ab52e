/*
 * Holds a total count and a list of ProductOrder items, shaped like the sample JSON in the comment
 * above.
 */
package com.dalberix.huangjiayihao.passenger.bean;

import java.util.List;

public class ProductOrderList {

    /**
     * totalCount : 1
     * items : [{"userId":3,"productId":"619428659382542336","address":"hjk","contact":"aa","contactPhone":"aadad","amountMoney":"aa","amountIntegral":"2","orderNumber":"233","payStyle":"1","plantIntegral":"233333","status":1,"id":9}]
     */

    public int totalCount;
    public List<ProductOrder> items;
}
