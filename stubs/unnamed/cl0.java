// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package unnamed;

public class cl0 {
    public D d;

    public static class D {
        public H h;
    }

    public static class H {
        public void c(Integer i, sk0 s, vf0 v, ik0 k) {
        }

        public void d(Integer i, sk0 s, vf0 v, ik0 k) {
        }
    }
}
