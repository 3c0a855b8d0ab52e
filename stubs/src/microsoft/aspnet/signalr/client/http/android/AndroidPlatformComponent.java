// Stand-in for the SignalR Java client's Android platform component (nothing to set up here).
package microsoft.aspnet.signalr.client.http.android;

public class AndroidPlatformComponent {
}
