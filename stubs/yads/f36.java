// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class f36 {
    public void b(ge2 g, np0 p) {
    }
    public void c(ip0 o) {
    }
    public void d(ip0 o) {
    }
}
