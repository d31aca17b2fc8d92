/*
 * Runs a decoder on its own named thread, calling decodeNext until it returns false.
 */
package unnamed;

public final class DecoderThread extends Thread {
    public final SimpleDecoder decoder;

    public DecoderThread(SimpleDecoder decoder) {
        super("ExoPlayer:SimpleDecoder");
        this.decoder = decoder;
    }

    @Override
    public final void run() {
        try {
            do {
            } while (decoder.decodeNext());
        } catch (InterruptedException e) {
            // An interrupt while decoding ends the thread as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }

        return;
    }
}
