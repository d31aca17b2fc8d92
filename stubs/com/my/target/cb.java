// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class cb {
    public static void a(cb o, q2 e) {}
}
