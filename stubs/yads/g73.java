// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class g73 {
    public static void b(g73 o, String s, z8 z) {
    }
}
