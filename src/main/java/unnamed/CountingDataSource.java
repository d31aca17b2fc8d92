package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public final class CountingDataSource implements DataSource {
    public final DataSource upstream;
    /**
     * Starts as Uri.EMPTY and is set on open. getUri reports the upstream's URI, not this field.
     */
    public Uri uri;
    public long bytesRead;

    public CountingDataSource(DataSource upstream) {
        this.upstream = upstream;
        this.uri = Uri.EMPTY;
        Map headers = Collections.EMPTY_MAP;
    }

    /**
     * Adds every successful read to bytesRead. The end-of-input result -1 is never counted.
     * Nothing here resets the count, so it accumulates across opens.
     */
    @Override
    public final int read(byte[] buffer, int offset, int length) {
        DataSource source = this.upstream;
        int read = source.read(buffer, offset, length);
        if (read != -1) {
            this.bytesRead += (long)read;
        }

        return read;
    }

    @Override
    public final Uri getUri() {
        DataSource source = this.upstream;
        return source.getUri();
    }

    @Override
    public final Map responseHeaders() {
        DataSource source = this.upstream;
        return source.responseHeaders();
    }

    @Override
    public final long open(DataSpec dataSpec) throws java.io.IOException {
        DataSource source = this.upstream;
        // The requested URI is recorded first. The finally block then replaces it with the
        // upstream's URI when that is non-null, even if open threw.
        this.uri = dataSpec.uri;
        Map headers = Collections.EMPTY_MAP;

        long length;
        try {
            length = source.open(dataSpec);
        } finally {
            Uri openedUri = source.getUri();
            if (openedUri != null) {
                this.uri = openedUri;
            }

            Map responseHeaders = source.responseHeaders();
        }

        return length;
    }

    @Override
    public final void addTransferListener(TransferListener listener) {
        DataSource source = this.upstream;
        source.addTransferListener(listener);
    }

    @Override
    public final void close() throws java.io.IOException {
        DataSource source = this.upstream;
        source.close();
    }
}
