// Stand-in for a part of OkHttp (Response), used only by library code in this tree.
package unnamed;

public class OkHttpResponse {
    public Object body;

    /**
     * Returns null in this stub, unlike OkHttp, which returns a builder copied from the response.
     */
    public OkHttpResponseBuilder newBuilder() {
        return null;
    }
}
