// Stand-in for an internal class of the Yandex Mobile Ads SDK (not served here); only the members this tree calls.
package yads;

public class bl0 {
    public static Object a(Object settings) {
        return null;
    }
    public static Object b(Object settings) {
        return null;
    }
    public static Object A(bl0 o) {
        return null;
    }
    public static Object B(bl0 o) {
        return null;
    }
    public static Object D(bl0 o) {
        return null;
    }
    public static Object E(bl0 o) {
        return null;
    }
    public static Object F(bl0 o) {
        return null;
    }
    public static Object G(bl0 o) {
        return null;
    }
    public static Object H(bl0 o) {
        return null;
    }
    public static Object I(bl0 o) {
        return null;
    }
    public static Object K(bl0 o) {
        return null;
    }
    public static Object L(bl0 o) {
        return null;
    }
    public static Object b(bl0 o) {
        return null;
    }
    public static Object d(bl0 o) {
        return null;
    }
    public static Object e(bl0 o) {
        return null;
    }
    public static Object f(bl0 o) {
        return null;
    }
    public static Object g(bl0 o) {
        return null;
    }
    public static Object h(bl0 o) {
        return null;
    }
    public static Object i(bl0 o) {
        return null;
    }
    public static Object j(bl0 o) {
        return null;
    }
    public static Object k(bl0 o) {
        return null;
    }
    public static Object l(bl0 o) {
        return null;
    }
    public static Object m(bl0 o) {
        return null;
    }
    public static Object n(bl0 o) {
        return null;
    }
    public static Object o(bl0 o) {
        return null;
    }
    public static Object p(bl0 o) {
        return null;
    }
    public static Object q(bl0 o) {
        return null;
    }
    public static Object r(bl0 o) {
        return null;
    }
    public static Object s(bl0 o) {
        return null;
    }
    public static Object t(bl0 o) {
        return null;
    }
    public static Object u(bl0 o) {
        return null;
    }
    public static Object z(bl0 o) {
        return null;
    }
}
