/*
 * Process-wide singleton, lazily created under the class lock and needing no Context, that keeps
 * one SurroundingPushDriverInfo; each set replaces the previous one.
 */
package com.dalberix.huangjiayihao.passenger.manager;

import com.dalberix.huangjiayihao.passenger.bean.SurroundingPushDriverInfo;

/** The nearby drivers that the last order was pushed to. */
public class SurroundingDriverInfoManager {

    private static SurroundingDriverInfoManager sInstance;

    private SurroundingPushDriverInfo surDriverInfo;

    public static synchronized SurroundingDriverInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new SurroundingDriverInfoManager();
        }
        return sInstance;
    }

    public SurroundingPushDriverInfo getSurDriverInfo() {
        return surDriverInfo;
    }

    public void setSurDriverInfo(SurroundingPushDriverInfo surDriverInfo) {
        this.surDriverInfo = surDriverInfo;
    }
}
