// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class ty2 {
    public static Object a(ty2 o, t9 t) {
        return null;
    }
    public static Object a(ty2 o, s9 s) {
        return null;
    }
}
