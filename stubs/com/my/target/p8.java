// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

public class p8 {
    public static void a(p8 o, android.content.Context c, String s) {}
}
