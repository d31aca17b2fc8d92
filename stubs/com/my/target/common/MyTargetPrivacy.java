// Stand-in for the myTarget SDK (not served here): keeps what it is given, nothing more.
package com.my.target.common;

public class MyTargetPrivacy {
    public static boolean userConsent;
    public static boolean ccpaUserConsent;

    public static void setUserConsent(boolean value) {
        userConsent = value;
    }

    public static void setCcpaUserConsent(boolean value) {
        ccpaUserConsent = value;
    }
}
