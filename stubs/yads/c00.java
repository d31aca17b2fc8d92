// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class c00 {
    public static Object a(ur2 o) {
        return null;
    }
}
