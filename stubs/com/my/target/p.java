// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class p {
    public static void a(p o, kc k, java.util.ArrayList l, nf n, String s, String s2) {}
    public static void c(p o, y y, s s) {}
    public interface b {
        void a(y y, s s);
    }
}
