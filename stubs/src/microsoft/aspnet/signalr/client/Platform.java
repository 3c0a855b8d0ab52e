// Stand-in for the SignalR Java client's Platform: holds the loaded platform component.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;

public class Platform {

    private static AndroidPlatformComponent sComponent;

    public static void loadPlatformComponent(AndroidPlatformComponent component) {
        sComponent = component;
    }
}
