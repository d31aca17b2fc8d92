// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import java.util.Map;

public class ag {
    public static Object a(mf o) {
        return null;
    }
    public static Object b(Object o) {
        return null;
    }
    public static Object a(Map o) {
        return null;
    }
    public static Object a(Object o) {
        return null;
    }
}
