// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class qr1 {
    public static Object a(vx0 o) {
        return null;
    }
    public static Object a(wg1 o) {
        return null;
    }
    public static Object b(vx0 o) {
        return null;
    }
    public static Object b(wg1 o) {
        return null;
    }
}
