// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class h9 {
    public static void i(h9 o) {}
    public static void j(h9 o) {}
    public static void k(h9 o) {}
    public static void m(h9 o) {}
}
