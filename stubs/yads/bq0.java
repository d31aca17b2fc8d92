// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class bq0 {
    public static void a(nf n, ge2 g, np0 p, pf f) {
    }
    public static void b(nf n, ge2 g, np0 p, pf f) {
    }
    public static void a(nf n, int i, long s, long e, pf f) {
    }
    public static void b(nf n, int i, long s, long e, pf f) {
    }

    public void d() {
    }
}
