// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class ux2 {
    public static Object a(ux2 o, g44 g, u24 u) {
        return null;
    }
    public static Object a(ux2 o, vz3 v, u24 u) {
        return null;
    }
}
