// Stand-in for a part of OkHttp (Http2Connection), used only by library code in this tree.
package unnamed;

public class HeaderSink {
}
