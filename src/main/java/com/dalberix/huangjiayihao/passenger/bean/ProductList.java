/*
 * Holds a total count and a list of ProductMall items, shaped like the sample JSON above.
 */
package com.dalberix.huangjiayihao.passenger.bean;

import java.util.List;

public class ProductList {

    /**
     * totalCount : 1
     * items : [{"id":"619428659382542336","name":"雨伞","maximumBuy":"2","sort":"222","stock":"11","originalPrice":"1.00","currentPrice":"0.00"}]
     */

    public int totalCount;
    public List<ProductMall> items;

}
