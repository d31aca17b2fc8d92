// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class NamedSource implements DataSource {
    public NamedSource(String userAgent, Object properties) {
    }

    public long open(DataSpec dataSpec) {
        return 0;
    }

    public void close() {
    }

    public android.net.Uri getUri() {
        return null;
    }

    /**
     * Always returns 0 in this stub, so it never yields data or signals end of input as Media3
     * sources do.
     */
    public int read(byte[] buffer, int offset, int length) {
        return 0;
    }

    public void addTransferListener(TransferListener listener) {
    }
}
