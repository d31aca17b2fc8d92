/*
 * Writes an error-level message to the Android log under one fixed tag.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {
    public static void logError(String message) {
        Log.e("BelmeRix", message);
    }
}
