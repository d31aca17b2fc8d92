// Stand-in for Bouncy Castle's Pack (little-endian int helpers), handing on to it.
package unnamed;

import org.bouncycastle.util.Pack;

public class ConnectionFactory {
    public static void writeIntLE(byte[] bs, int n, int off) {
        Pack.intToLittleEndian(n, bs, off);
    }

    public static int readIntLE(int off, byte[] bs) {
        return Pack.littleEndianToInt(bs, off);
    }

    public static void copyInts(byte[] bs, int off, int[] ns, int nOff, int count) {
        Pack.littleEndianToInt(bs, off, ns, nOff, count);
    }
}
