/*
 * Reports whether a call comes within 2600 ms of the last accepted call. Rejected calls do not
 * move that reference time.
 */
package com.dalberix.huangjiayihao.library.common.utils;

public class FastClickUtil {
    private static long lastClickTime;
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // For example, with a call accepted at t=0, a call at 2000 returns true and a call at 2700
        // returns false.
        if ( time - lastClickTime < 2600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
