// Stand-in for Yandex Mobile Ads (not served here): keeps what it is given, nothing more.
package com.yandex.mobile.ads.common;

public class AdRequestError {
    public int getCode() {
        // Always 0 here, whereas the SDK reports the failure's code.
        return 0;
    }
}
