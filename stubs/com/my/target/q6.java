// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class q6 {
    public static void b(q6 o) {}
}
