// Stand-in for the Umeng update SDK's UmengUpdateAgent: asks the update server for the newest version.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

    private static final String UPDATE_URL = "http://app.example:13327/update";

    private static boolean sAutoPopup = true;
    private static UmengUpdateListener sListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    /** Nothing to configure: the update server needs no app key or channel. */
    public static void setUpdateCheckConfig(boolean checkConfig) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /** Checks now, off the main thread; the answer reaches the listener on the main thread. */
    public static void forceUpdate(final Context context) {
        final UmengUpdateListener listener = sListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    response = fetch();
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    status = response.versionCode > installed ? 0 : 1;
                } catch (Exception e) {
                    // Every exception, not only a timeout, is reported as 3, and status 2, which
                    // the Umeng SDK gives when updates are limited to Wi-Fi and none is present,
                    // never comes from this stub.
                    status = 3;
                }
                final int result = status;
                final UpdateResponse answer = status == 0 ? response : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onUpdateReturned(result, answer);
                        if (result == 0 && sAutoPopup) showUpdateDialog(context, answer);
                    }
                });
            }
        }).start();
    }

    private static UpdateResponse fetch() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(UPDATE_URL).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
            in.close();
            return new Gson().fromJson(body.toString("UTF-8"), UpdateResponse.class);
        } finally {
            conn.disconnect();
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        // The dialog has only a button that closes it and starts no download, unlike the Umeng
        // SDK's update dialog, which can start one.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 V" + response.versionName)
                .setMessage(response.notes)
                .setPositiveButton("确定", null)
                .show();
    }
}
