// Stand-in for the SignalR Java client's LogLevel.
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical, Information
}
