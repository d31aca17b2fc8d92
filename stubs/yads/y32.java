// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class y32 {
    public static void a(y32 o, Object block) {
    }
}
