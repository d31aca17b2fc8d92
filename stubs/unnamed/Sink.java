// Stand-in for a part of Okio (Sink), used only by library code in this tree.
package unnamed;

public interface Sink {
    Timeout timeout();

    void write(OkioBuffer source, long byteCount);

    void flush();

    void close();
}
