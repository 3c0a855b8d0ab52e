/*
 * Passenger-side application object: at startup it points the shared HTTP client at the API base,
 * sets the image host and sets the SignalR JavaHttpConnection user type to Customer.
 */
package com.dalberix.huangjiayihao.passenger.app;

import com.dalberix.huangjiayihao.library.common.app.YFBaseAppContext;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;

import microsoft.aspnet.signalr.client.http.java.JavaHttpConnection;

public class AppContext extends YFBaseAppContext {

    /**
     * Static, so every instance shares this flag; setExit and isExit only write and read it.
     */
    private static boolean isProgramExit = false;

    @Override
    public void onCreate() {
        YFHttpClientImpl.getInstance().init(this, "http://api.example:13327/api/services/app/");
        super.onCreate();
        IMG_TOP = "http://api.example:13327";
        //标记当前为乘客端
        JavaHttpConnection.userType = "Customer";
    }

    public void setExit(boolean isExit){
        isProgramExit=isExit;
    }

    public boolean isExit(){
        return isProgramExit;
    }

    public static int PAY_FROM = 0;
}
