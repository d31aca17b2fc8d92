// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import android.net.Uri;
import java.io.IOException;
import java.util.Map;

public interface DataSource {
    long open(DataSpec dataSpec) throws IOException;
    void close() throws IOException;
    Uri getUri();
    int read(byte[] buffer, int offset, int length);
    void addTransferListener(TransferListener listener);
    /**
     * Null here; Media3's default gives an empty map.
     */
    default Map getResponseHeaders() { return null; }
    default Map responseHeaders() { return null; }
}
