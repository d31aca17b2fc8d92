/*
 * Decoder contract: readiness check, reset, skip, and reading requested frames from a source into
 * a store.
 */
package unnamed;

public interface StreamDecoder {
    boolean isReady();

    void reset();

    int skip(long n);

    int read(AccountStore store, SampleBuffer source, int requestedFrames);
}
