/*
 * Order types; CustomerOrderDetail parcels a value by its ordinal, so the order of the constants
 * matters.
 */
package com.dalberix.huangjiayihao.library.common.bean;

public enum DriverOrderType {

    /**
     * 实时用车
     */
    CurrentCar,
    /**
     * 预约用车
     */
    ReservationCar,

    /**
     * 本人驾驶
     */
    SelfChauffeurDrive,

    /**
     * 代驾人驾驶
     */
    ProxyChauffeurDrive,
}
