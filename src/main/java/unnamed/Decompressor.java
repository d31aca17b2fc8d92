/*
 * Wraps Zstd byte-array decompression, filling output from index 0.
 */
package unnamed;

import com.github.luben.zstd.Zstd;

/** Zstandard blocks of file transfers. */
public final class Decompressor {
    public final byte kind;

    public Decompressor(byte kind) {
        this.kind = kind;
    }

    /** Decompresses the first length bytes of input into output and returns the size written. */
    public int decompress(int length, byte[] input, byte[] output) {
        // The long result is cast to int. The output array's length caps how much is written.
        return (int) Zstd.decompressByteArray(output, 0, output.length, input, 0, length);
    }
}
