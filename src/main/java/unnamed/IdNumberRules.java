/*
 * Returns true when the number is a repeat of a shorter prefix whose length divides it, or when
 * every digit steps up by one, or every one steps down by one.
 */
package unnamed;

/** Personal ID numbers not offered: one digit throughout, a shorter block repeated to the end, or a run of consecutive digits. */
public final class IdNumberRules {
    public static boolean isSimpleCombination(String number) {
        int n = number.length();
        for (int period = 1; period < n; period++) {
            if (n % period == 0 && number.equals(number.substring(0, period).repeat(n / period))) return true;
        }
        boolean up = true, down = true;
        for (int i = 1; i < n; i++) {
            // Steps are taken modulo 10, so 9 to 0 counts as up (step 1) and 0 to 9 as down (step
            // 9). Strings of length 0 or 1 fall through both loops and return true.
            int step = (number.charAt(i) - number.charAt(i - 1) + 10) % 10;
            up &= step == 1;
            down &= step == 9;
        }
        return up || down;
    }
}
