// Stand-in for a part of Google Play services (GoogleApiManager connection), used only by library code in this tree.
package unnamed;

public class ApiConnection {
    public ApiClient client;

    public void resume() {
    }
}
