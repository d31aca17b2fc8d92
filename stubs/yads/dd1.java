// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import java.util.List;

public class dd1 {
    public static boolean a(double d) {
        return false;
    }
    public static boolean a(long l) {
        return false;
    }
    public static boolean b(long l) {
        return false;
    }
    public static boolean c(long l) {
        return false;
    }
    public static boolean d(long l) {
        return false;
    }
    public static boolean e(long l) {
        return false;
    }
    public static boolean f(long l) {
        return false;
    }
    public static boolean a(List l) {
        return false;
    }
}
