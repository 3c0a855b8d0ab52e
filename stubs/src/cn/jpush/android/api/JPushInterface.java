// Stand-in for the JPush SDK's JPushInterface; there is no JPush server here, so init registers nowhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean sDebugMode;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }
}
