// Stand-in for a part of Play services (telemetry), used only by library code in this tree.
package unnamed;

public class LogResultListener {
    public LogResultListener(Object store, long time) {
    }
}
