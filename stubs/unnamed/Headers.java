// Stand-in for a part of OkHttp (Headers), used only by library code in this tree.
package unnamed;

public final class Headers {
    public Headers(String[] namesAndValues) {
    }
}
