// Stand-in for a part of OkHttp (http2 Settings), used only by library code in this tree.
package unnamed;

public class HeaderBlock {
}
