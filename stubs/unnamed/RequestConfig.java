// Stand-in for a part of OkHttp (Response), used only by library code in this tree.
package unnamed;

public class RequestConfig {
    public Object i;

    public RequestConfigBuilder f() {
        return null;
    }
}
