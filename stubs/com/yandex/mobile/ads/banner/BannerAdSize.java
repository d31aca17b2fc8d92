// Stand-in for Yandex Mobile Ads (not served here): keeps what it is given, nothing more.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {
    public final int width;

    BannerAdSize(int width) {
        this.width = width;
    }

    public static BannerAdSize sticky(Context context, int width) {
        return new BannerAdSize(width);
    }
}
