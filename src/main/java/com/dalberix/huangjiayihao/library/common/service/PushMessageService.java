/*
 * Keeps a SignalR push connection open while the user is logged in and rebroadcasts each received
 * message as an Intent with PUSH_ACTION, carrying the JSON text in the "data" extra. onCreate
 * calls startConnection, which stops the service when there is no auth token. Otherwise it builds
 * and starts the connection on a new thread and blocks that thread until the start finishes. A
 * failed start schedules another startConnection on the main looper after RETRY_DELAY, and the
 * destroyed flag set in onDestroy ends that retry chain.
 */
package com.dalberix.huangjiayihao.library.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClient;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;

import java.util.concurrent.ExecutionException;

import microsoft.aspnet.signalr.client.Connection;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.http.java.JavaHttpConnection;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

public class PushMessageService extends Service {
    /**
     * Action of every broadcast sent for a received message. It is a mutable static, so receivers
     * must filter on the value it holds when the message arrives.
     */
    public static String PUSH_ACTION = "";
    public YFHttpClient mYFHttpClient = YFHttpClientImpl.getInstance();
    /** 连接失败后等这么久再连 */
    private static final long RETRY_DELAY = 5000;
    /**
     * Bound to the main looper so a retry runs startConnection there and not on the worker thread
     * that failed, which then ends.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker thread assigns it while onDestroy reads it on the main thread.
     */
    private volatile Connection connection;
    /**
     * Written in onDestroy and read by the retry runnable, and both run on the main thread.
     */
    private boolean destroyed;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startConnection();
    }

    private void startConnection() {
        // With no token nothing is connected. A retry that finds the token gone also stops the
        // service here.
        if (mYFHttpClient.getAuthToken() == null) {
            // 当未登录，不去请求服务器
            stopSelf();
        } else {
            Platform.loadPlatformComponent(new AndroidPlatformComponent());
            // The access token is read again on every attempt, so a retry uses whatever token is
            // current at that time.
            JavaHttpConnection.token = mYFHttpClient.getAuthToken().getAccess_token();
            // 这里实现连接服务器代码
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String server = "http://push.example:13327/echo";
                    connection = new Connection(server, new Logger() {
                        @Override
                        public void log(String s, LogLevel logLevel) {

                        }
                    });
                    // Each attempt sends the bearer token and the client type as request headers.
                    connection.getHeaders().put("Authorization", "Bearer " + mYFHttpClient.getAuthToken().getAccess_token());
                    connection.getHeaders().put("ClientType",JavaHttpConnection.userType);
                    connection.connected(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("WebSocket", "connected");
                        }
                    });
                    connection.connectionSlow(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("WebSocket", "connection_slow");
                        }
                    });
                    connection.received(new MessageReceivedHandler() {
                        @Override
                        public void onMessageReceived(JsonElement data) {
                            // Null payloads are dropped; any other payload is logged and broadcast
                            // as its JSON string.
                            if (data != null) {
                                Log.i("WebSocket", "received msg:" + data.toString());
                                sendBroadcast(new Intent(PUSH_ACTION).putExtra("data", data.toString()));
                            }
                        }
                    });

                    try {
                        SignalRFuture<Void> future = connection.start(new ServerSentEventsTransport(new Logger() {
                            @Override
                            public void log(String s, LogLevel logLevel) {
                            }
                        }));
                        // Blocks this worker thread until the start succeeds or fails; a failure
                        // surfaces as ExecutionException.
                        future.get();
                    } catch (InterruptedException e) {
                        // An interrupted wait is only logged and leads to no retry.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        // 连接失败（网络不通或令牌被拒）：稍后用当前令牌再连，服务销毁后不再连
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the retry runs, so a retry queued before onDestroy
                                // does not reconnect afterwards.
                                if (!destroyed) {
                                    startConnection();
                                }
                            }
                        }, RETRY_DELAY);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before stopping so that any retry still queued sees it and does nothing.
        destroyed = true;
        // The connection stays null if the worker thread has not built it yet, or if no token was
        // present.
        if (connection != null) {
            connection.stop();
        }
    }
}
