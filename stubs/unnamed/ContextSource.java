// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ContextSource implements DataSource {
    public ContextSource(android.content.Context context, DataSource upstream) {
    }

    public long open(DataSpec dataSpec) {
        // Returns 0 and opens nothing; Media3 opens an upstream chosen by URI scheme.
        return 0;
    }

    public void close() {
    }

    public android.net.Uri getUri() {
        return null;
    }

    public int read(byte[] buffer, int offset, int length) {
        return 0;
    }

    public void addTransferListener(TransferListener listener) {
    }
}
