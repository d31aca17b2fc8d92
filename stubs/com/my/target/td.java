// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

import android.content.Context;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.banners.NativePromoBanner;

public class td {
    public static void c(String s, NativeBanner b, Context c) {}
    public static void d(String s, NativePromoBanner b, Context c) {}
}
