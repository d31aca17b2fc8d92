// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class cf {
    public static void c(cf o, q2 e) {}
}
