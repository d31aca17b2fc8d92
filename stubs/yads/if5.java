// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class if5 {
    public static void a(jf5 o) {
    }
}
