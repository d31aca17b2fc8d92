// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class eg {
    public static void a(eg o, q2 e) {}
}
