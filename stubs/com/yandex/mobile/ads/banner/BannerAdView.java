// Stand-in for Yandex Mobile Ads (not served here): a plain 50 dp grey view that reports every load as done.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends FrameLayout {
    public BannerAdSize adSize;
    public BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
        setBackgroundColor(0xFFDDDDDD);
        setMinimumHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
    }

    public void setAdSize(BannerAdSize size) {
        adSize = size;
    }

    public void setBannerAdEventListener(BannerAdEventListener l) {
        listener = l;
    }

    /**
     * Always posts onAdLoaded without making a request, whereas the SDK loads an ad and may call
     * onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {}
}
