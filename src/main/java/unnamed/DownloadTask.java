/*
 * Streams one remote file into a document the user picked, through the transfer session. Any
 * failure that escapes the request is reported.
 */
package unnamed;

import android.net.Uri;

/** Downloads the file at path (entry gives its size) into the document the user picked. */
public final class DownloadTask implements Runnable {
    public final TransferSession session;
    public final Uri uri;
    public final String path;
    public final TextResult entry;

    public DownloadTask(TransferSession session, Uri uri, String path, TextResult entry) {
        this.session = session;
        this.uri = uri;
        this.path = path;
        this.entry = entry;
    }

    @Override
    public void run() {
        try {
            // The document is opened with mode "w", and its stream is handed to requestDownload
            // together with path and entry.timestamp.
            session.transfers.requestDownload(path, entry.timestamp, session.context.getContentResolver().openOutputStream(uri, "w"));
        } catch (Exception e) {
            // A failure that did not reach finishTransfer yet is reported here.
            if (session.transferring) session.finishTransfer(e.getMessage() == null ? "Не удалось передать файл" : e.getMessage(), false);
        }
    }
}
