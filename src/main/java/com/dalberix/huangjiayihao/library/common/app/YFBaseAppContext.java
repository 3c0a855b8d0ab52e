/*
 * Application subclass that sets up the map SDK, push messaging and a shared FinalBitmap image
 * loader at startup, and offers a static helper that loads an image URL into a view.
 */
package com.dalberix.huangjiayihao.library.common.app;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.ly.quickdev.library.app.BaseAppContext;
import com.dalberix.huangjiayihao.library.common.service.PushMessageService;

import net.tsz.afinal.FinalBitmap;

public class YFBaseAppContext extends BaseAppContext {

    private static FinalBitmap sFinalBitmap;
    public static double lat = 34.779596;
    public static double lng = 113.724881;

    @Override
    public void onCreate() {
        SDKInitializer.initialize(this);
        JPushInterface.init(this);
        sFinalBitmap = FinalBitmap.create(this);
        super.onCreate();
        JPushInterface.setDebugMode(false);

        PushMessageService.PUSH_ACTION = getPackageName() + ".push.msg";
    }

    /**
     * Relies on onCreate having set sFinalBitmap first; a null URL is ignored, and any other URL
     * gets the IMG_TOP prefix.
     */
    public static void displayImg(View v, String url) {
        if (url != null)
            sFinalBitmap.display(v, IMG_TOP + url);
    }
}
