// Stand-in for a part of Google Play services (GoogleApiClient), used only by library code in this tree; the app's own "ApiClient" callers mean AccountClient.
package unnamed;

public class ApiClient {
    public void disconnect(String reason) {
    }
}
