// Stand-in for Yandex Mobile Ads (not served here): keeps what it is given, nothing more.
package com.yandex.mobile.ads.common;

public class AdRequest {
    public final String adUnitId;

    AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequest build() {
            return new AdRequest(adUnitId);
        }
    }
}
