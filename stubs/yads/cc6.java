// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class cc6 {
    public static Object a(cc6 o) {
        return null;
    }
    public static Object b(cc6 o) {
        return null;
    }
}
