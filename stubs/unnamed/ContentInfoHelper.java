// Stand-in for a part of AndroidX core (ContentInfoCompat API 31 helpers), used only by library code in this tree.
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoHelper {
    public static Object createBuilder(ClipData clip, int source) {
        // Null here, and the setters below do nothing; AndroidX builds a ContentInfo.Builder.
        return null;
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
    }
}
