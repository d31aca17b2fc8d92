// Stand-in for a part of Play services (telemetry logging client), used only by library code in this tree.
package unnamed;

public class TelemetryClient {
    public static final Object API = null;

    public TelemetryClient(android.content.Context context, Object api, ApiName name, ClientSettings settings) {
    }

    public ListenerTask log(LogRequest request) {
        // This returns null in this stub, while the Play services telemetry client returns a Task.
        return null;
    }
}
