// Stand-in for a part of OkHttp (Response.Builder), used only by library code in this tree.
package unnamed;

public class OkHttpResponseBuilder {
    public Object body;

    /**
     * Returns null in this stub, unlike OkHttp, which builds a Response.
     */
    public OkHttpResponse build() {
        return null;
    }
}
