// Stand-in for the myTarget SDK (not served here): keeps what it is given, nothing more.
package com.my.target.common;

import android.content.Context;

public class MyTargetManager {
    public static MyTargetConfig sdkConfig;

    public static void setSdkConfig(MyTargetConfig config) {
        sdkConfig = config;
    }

    public static void b(com.my.target.ah o, Context c) {}
}
