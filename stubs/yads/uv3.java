// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class uv3 {
    public static void a(eb0 o) {
    }
    public static void a(uv3 o) {
    }
    public static void a(uv3 o, n25 n, eb0 e) {
    }
}
