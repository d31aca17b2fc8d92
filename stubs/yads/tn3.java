// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class tn3 {
    public static void a(tn3 o, u56 u, r56 r) {
    }
}
