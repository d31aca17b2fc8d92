/*
 * A subclassable accessibility provider whose three methods answer with no node and no handled
 * action until a subclass overrides them; provider holds the platform object the framework talks
 * to.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class AccessibilityNodeProviderCompat {
    /**
     * Either an adapter that forwards back into this object, or a platform provider supplied by
     * the caller.
     */
    public final AccessibilityNodeProvider provider;

    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId)  {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments)  {
        return false;
    }

    public AccessibilityNodeInfoCompat findFocus(int focus)  {
        return null;
    }

    /**
     * Wraps itself in AccessibilityNodeProviderAdapter. The defaults return null or false until overridden.
     */
    public AccessibilityNodeProviderCompat() {
        this.provider = new AccessibilityNodeProviderAdapter(this);
    }

    public AccessibilityNodeProviderCompat(AccessibilityNodeProvider provider) {
        this.provider = provider;
    }

}
