// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class qr4 {
    public static Object a(sr4 o) {
        return null;
    }
    public static Object b(sr4 o) {
        return null;
    }
    public static Object c(sr4 o) {
        return null;
    }
    public static Object d(sr4 o) {
        return null;
    }
}
