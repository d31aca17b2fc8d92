// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class f62 {
    public static void a(ui4 u) {
    }
    public static void a(em3 o, ui4 u) {
    }
}
