/*
 * Wraps another data source and passes each call through to it. Along the way it sums the bytes
 * returned by read and keeps the URI of the most recent open.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class CountingDataSource implements DataSource {
    public final DataSource upstream;
    public Uri uri;
    public long bytesRead;

    public CountingDataSource(DataSource upstream) {
        this.upstream = upstream;
        this.uri = Uri.EMPTY;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        int read = this.upstream.read(buffer, offset, length);
        // A return of -1 marks end of input and adds nothing to the count.
        if (read != -1) {
            // bytesRead is never reset, not even by open, so it totals reads across every spec
            // opened through this wrapper.
            this.bytesRead += read;
        }

        return read;
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final Map responseHeaders() {
        return this.upstream.responseHeaders();
    }

    @Override
    public final long open(DataSpec dataSpec) throws java.io.IOException {
        // The requested URI is stored first so that a value remains if the upstream open throws.
        this.uri = dataSpec.uri;

        long length;
        try {
            length = this.upstream.open(dataSpec);
        } finally {
            // The finally block runs on success and failure alike, replacing the requested URI
            // with the upstream's resolved one whenever that is non-null.
            Uri openedUri = this.upstream.getUri();
            if (openedUri != null) {
                this.uri = openedUri;
            }

            Map responseHeaders = this.upstream.responseHeaders();
        }

        return length;
    }

    @Override
    public final void addTransferListener(TransferListener listener) {
        this.upstream.addTransferListener(listener);
    }

    @Override
    public final void close() throws java.io.IOException {
        this.upstream.close();
    }
}
