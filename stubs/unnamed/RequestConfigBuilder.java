// Stand-in for a part of OkHttp (Response.Builder), used only by library code in this tree.
package unnamed;

public class RequestConfigBuilder {
    public Object g;

    public RequestConfig a() {
        return null;
    }
}
