// Stand-in for the SignalR Java client's Connection: opens the push channel as a server-sent event stream.
package microsoft.aspnet.signalr.client;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

public class Connection {

    private final String mUrl;
    private final Logger mLogger;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private Runnable mConnected;
    private Runnable mConnectionSlow;
    private MessageReceivedHandler mReceived;
    private volatile boolean mStopped;

    public Connection(String url, Logger logger) {
        mUrl = url;
        mLogger = logger;
    }

    /** Headers sent when the stream is opened. */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void connected(Runnable handler) {
        mConnected = handler;
    }

    /** Kept only: the event stream gives no sign of a slow connection. */
    public void connectionSlow(Runnable handler) {
        mConnectionSlow = handler;
    }

    public void received(MessageReceivedHandler handler) {
        mReceived = handler;
    }

    /**
     * Opens the stream on a background thread. The future completes once the stream is open (after
     * the connected handler ran) and fails when it cannot be opened; events keep arriving after that.
     */
    public SignalRFuture<Void> start(ServerSentEventsTransport transport) {
        final SignalRFuture<Void> future = new SignalRFuture<Void>();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                listen(future);
            }
        }, "SignalR-SSE");
        reader.setDaemon(true);
        reader.start();
        return future;
    }

    private void listen(SignalRFuture<Void> future) {
        BufferedReader reader;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Accept", "text/event-stream");
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + mUrl);
            }
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        } catch (IOException e) {
            mLogger.log("cannot connect: " + e, LogLevel.Critical);
            future.triggerError(e);
            return;
        }
        mLogger.log("connected to " + mUrl, LogLevel.Information);
        if (mConnected != null) mConnected.run();
        future.setResult(null);

        StringBuilder data = new StringBuilder();
        try {
            String line;
            while (!mStopped && (line = reader.readLine()) != null) {
                if (line.startsWith("data:")) {
                    if (data.length() > 0) data.append('\n');
                    data.append(line.substring(5).trim());
                } else if (line.isEmpty() && data.length() > 0) {
                    try {
                        if (mReceived != null && !mStopped) mReceived.onMessageReceived(JsonParser.parseString(data.toString()));
                    } catch (JsonParseException e) {
                        mLogger.log("bad event: " + data, LogLevel.Critical);
                    }
                    data.setLength(0);
                }
            }
            reader.close();
        } catch (IOException e) {
            mLogger.log("stream broken: " + e, LogLevel.Critical);
        }
        mLogger.log("disconnected", LogLevel.Information);
    }

    /**
     * Stops the connection: no event is handed on after this, and the stream is closed when its
     * next line arrives (closing it from here would wait for the blocked read).
     */
    public void stop() {
        mStopped = true;
    }
}
