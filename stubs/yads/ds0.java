// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

import java.util.Map;

public class ds0 {
    public static boolean a(String s) {
        return false;
    }
    public static boolean a(Map.Entry e) {
        return false;
    }
}
