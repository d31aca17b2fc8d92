// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

import com.my.target.internal.api.internalnativead.medialoader.MediaLoaderListener;
import com.my.target.internal.api.internalnativead.models.InternalImageData;
import com.my.target.internal.api.internalnativead.models.InternalNativeBanner;

public class n8 {
    public static void c(MediaLoaderListener l, InternalNativeBanner b, InternalImageData d) {}
}
