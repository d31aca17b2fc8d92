// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class tg2 {
    public static Object a(v42 a, v42 b) {
        return null;
    }
}
