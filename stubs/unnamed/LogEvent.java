// Stand-in for a part of Play services (telemetry), used only by library code in this tree.
package unnamed;

public class LogEvent {
    public LogEvent(int method, int status, int code, long start, long end, String name, String detail, int service, int latency) {
    }
}
