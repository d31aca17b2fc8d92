// Stand-in for Bouncy Castle's rfc8032 Wnaf.getSignedVar (not public there): signed width-w NAF digits.
package unnamed;

public class NafEncoder {
    public static void getSignedVar(int[] n, int width, byte[] ws) {
        int[] t = new int[n.length * 2];
        int c = n[n.length - 1] >> 31;
        for (int i = n.length, pos = t.length; --i >= 0; ) {
            int next = n[i];
            t[--pos] = next >>> 16 | c << 16;
            t[--pos] = c = next;
        }
        int lead = 32 - width, j = 0, carry = 0;
        for (int i = 0; i < t.length; i++, j -= 16) {
            int word = t[i];
            while (j < 16) {
                int word16 = word >>> j;
                if ((word16 & 1) == carry) {
                    j++;
                    continue;
                }
                int digit = (word16 | 1) << lead;
                carry = digit >>> 31;
                ws[(i << 4) + j] = (byte) (digit >> lead);
                j += width;
            }
        }
    }
}
