// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class dr1 {
    public static Object a(dr1 o, jr1 j, d82 d, ra1 r, Object v) {
        return null;
    }
    public static Object b(dr1 o, jr1 j, d82 d, ra1 r, Object v) {
        return null;
    }
    public static Object c(dr1 o, jr1 j, d82 d, ra1 r, Object v) {
        return null;
    }
    public static Object d(dr1 o, jr1 j, d82 d, ra1 r, Object v) {
        return null;
    }
    public static Object e(dr1 o, jr1 j, d82 d, ra1 r, Object v) {
        return null;
    }
    public static Object f(dr1 o, jr1 j, d82 d, ra1 r, Object v) {
        return null;
    }
    public static Object a(jr1 j, dr1 o, long l) {
        return null;
    }
    public static Object b(jr1 j, dr1 o, long l) {
        return null;
    }
}
