/*
 * Four car classes as plain constants with no data or methods.
 */
package com.dalberix.huangjiayihao.library.common.bean;

public enum CarType {
    /**
     * 舒适型
     */
    Cozy,

    Business,

    /**
     * 豪华型
     */
    Luxury,

    /**
     * 经济型
     */
    Economy;


}
