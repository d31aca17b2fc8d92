// Stand-in for a part of AndroidX core (FontRequestWorker), used only by library code in this tree.
package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

public final class TypefaceLoader {
    public static LoadResult loadTypeface(String key, Context context, FontRequest request, int style) {
        return null;
    }
}
