// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

import android.content.Intent;

public class j1 {
    public void d(Intent i) {}
}
