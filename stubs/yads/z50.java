// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class z50 {
    public static Object a(o50 o, double d) {
        return null;
    }
}
