// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class h1 {
    public static void a(h1 o) {}
}
