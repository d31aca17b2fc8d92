// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class f2 {
    public static void v(f2 o) {}
}
