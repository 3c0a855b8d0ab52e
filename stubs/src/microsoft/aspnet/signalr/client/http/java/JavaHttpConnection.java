// Stand-in for the SignalR Java client's JavaHttpConnection: the app keeps its access token and client type here.
package microsoft.aspnet.signalr.client.http.java;

public class JavaHttpConnection {
    public static String token;
    public static String userType;
}
