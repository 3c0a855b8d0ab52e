/*
 * Two driver types, SpecialTrain and ChauffeurDrive, with no extra data or methods.
 */
package com.dalberix.huangjiayihao.library.common.bean;

public enum  DriverType {

    /**
     * 专车
     */
    SpecialTrain,

    /**
     * 代驾
     */
    ChauffeurDrive;
}
