// Stand-in for a part of Play services (telemetry), used only by library code in this tree.
package unnamed;

public class LogRequest {
    public LogRequest(int version, java.util.List<LogEvent> events) {
    }
}
