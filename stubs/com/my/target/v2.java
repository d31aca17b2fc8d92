// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class v2 {
    public static void d(v2 o, String s, p3 p) {}
}
