// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class o3 {
    public static void a(o3 o) {}
}
