// Stand-in for a part of OkHttp (Http1ExchangeCodec), used only by library code in this tree.
package unnamed;

public class Connection {
    public Sink sink;
    public int state;
}
