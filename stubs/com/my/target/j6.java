// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class j6 {
    public static void b(j6 o, String s, xb.a a) {}
}
