// Stand-in for a part of Yandex Mobile Ads, used only by its own branches (not served here).
package com.yandex.mobile.ads.core.initializer;

import android.content.Context;

public class YandexAdsInitializeProvider {
    public static Object b(Context c) {
        return null;
    }
}
