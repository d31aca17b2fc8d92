// Stand-in for Yandex Mobile Ads (not served here): keeps what it is given, nothing more.
package com.yandex.mobile.ads.common;

public class YandexAds {
    public static boolean locationTracking;
    public static boolean userConsent;
    public static boolean muted;

    public static void setLocationTracking(boolean value) {
        locationTracking = value;
    }

    public static void setUserConsent(boolean value) {
        userConsent = value;
    }

    public static AdVolumeController getAdVolumeController() {
        return new AdVolumeController();
    }

    public static class AdVolumeController {
        public void setMuted(boolean value) {
            muted = value;
        }
    }
}
