/*
 * Four audit stages of a driver application, from not yet applied through approved or rejected.
 */
package com.dalberix.huangjiayihao.library.common.bean;

public enum DriverAuditStatus {

    /**
     * 0待申请
     */
    WaitPapply,
    /**
     * 待审核
     */
    WaitingAudit,
    /**
     * 审核通过
     */
    Passed,
    /**
     * 驳回
     */
    Reject,

}
