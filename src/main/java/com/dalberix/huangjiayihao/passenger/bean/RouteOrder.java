/*
 * Holds a total count and a list of CustomerOrderDetail items.
 */
package com.dalberix.huangjiayihao.passenger.bean;

import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;

import java.util.List;

public class RouteOrder {
    public int totalCount;
    public List<CustomerOrderDetail> items;
}
