// Stand-in for the quickdev library's BaseAppContext: the application base class with the image host prefix.
package com.ly.quickdev.library.app;

import android.app.Application;

public class BaseAppContext extends Application {

    /** Prefix put before image paths; the app sets it at start. */
    public static String IMG_TOP = "";
}
