// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class fb1 {
    public static boolean a(double d) {
        return false;
    }
    public static boolean a(long l) {
        return false;
    }
    public static boolean b(Long l) {
        return false;
    }
}
