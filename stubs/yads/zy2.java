// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class zy2 {
    public static Object b() {
        return null;
    }
    public static Object c() {
        return null;
    }
}
