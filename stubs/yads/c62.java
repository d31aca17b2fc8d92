// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class c62 {
    public static void a(eu3 o, ui4 u) {
    }
    public static void a(gh0 o, ui4 u) {
    }
    public static void a(s36 o, ui4 u) {
    }
    public static void a(zu0 o, ui4 u) {
    }

    public void a(ui4 u) {
    }
}
