/*
 * Immutable holder for one session's settings: the relay, picture quality, frame rate, and the
 * cursor, view-only, bandwidth and file-transfer flags, all fixed at construction.
 */
package unnamed;

/** Settings of one session. bandwidthMode is set on metered networks; fileTransfer opens a file session. */
public final class ClientConfig {
    public final String relay;
    public final int quality;
    public final int fps;
    public final boolean showCursor;
    public final boolean viewOnly;
    public final boolean bandwidthMode;
    public final boolean fileTransfer;

    /**
     * Arguments are stored as given, with no range checks on quality or fps.
     */
    public ClientConfig(String relay, int quality, int fps, boolean showCursor, boolean viewOnly, boolean bandwidthMode, boolean fileTransfer) {
        this.relay = relay;
        this.quality = quality;
        this.fps = fps;
        this.showCursor = showCursor;
        this.viewOnly = viewOnly;
        this.bandwidthMode = bandwidthMode;
        this.fileTransfer = fileTransfer;
    }
}
