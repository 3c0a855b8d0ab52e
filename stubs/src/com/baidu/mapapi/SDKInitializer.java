// Stand-in for Baidu's map SDK entry point (com.baidu.mapapi.SDKInitializer).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** The stand-in map needs no engine, key or native library, so there is nothing to set up. */
    public static void initialize(Context context) {
    }
}
