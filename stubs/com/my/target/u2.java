// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

import android.content.Context;
import com.my.target.common.webform.WebFormClient;

public class u2 {
    public static void c(u2 o, String s, b b, WebFormClient w, Context c) {}
    public static void e(u2 o, b b, p3 p, kj.a a) {}
    public static void f(x3 o, String s, int i, c1 c, p3 p) {}
}
