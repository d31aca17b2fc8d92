/*
 * Connects the Android framework, which calls an AccessibilityNodeProvider, to a compat object
 * that answers with AccessibilityNodeInfoCompat wrappers. Each framework request for a virtual
 * view id is forwarded to compat. A returned wrapper is unwrapped to its platform
 * AccessibilityNodeInfo before it goes back, while answers about actions pass through unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

/**
 * Adapts the platform provider API to AccessibilityNodeProviderCompat: node creation, focus
 * lookup and actions all go through compat.
 */
public final class AccessibilityNodeProviderAdapter extends AccessibilityNodeProvider {
    /**
     * Receives every forwarded call and is set once; AccessibilityNodeProviderCompat's no-argument
     * constructor passes itself here.
     */
    public final AccessibilityNodeProviderCompat compat;

    public AccessibilityNodeProviderAdapter(final AccessibilityNodeProviderCompat provider) {
        this.compat = provider;
    }

    /**
     * Adds no extra data for any key.
     */
    @Override
    public final void addExtraDataToAccessibilityNodeInfo(final int virtualViewId, final AccessibilityNodeInfo info, final String extraDataKey, final Bundle arguments) {
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(final int virtualViewId) {
        final AccessibilityNodeInfoCompat nodeInfo = this.compat.createAccessibilityNodeInfo(virtualViewId);
        // A null from compat means there is no node for this id, and null goes back to the framework.
        if (nodeInfo == null) {
            return null;
        }
        return nodeInfo.unwrap();
    }

    @Override
    public final List findAccessibilityNodeInfosByText(final String text, final int virtualViewId) {
        // Always null; text search is not passed to compat.
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(final int focus) {
        // The same null rule applies to the focused node.
        final AccessibilityNodeInfoCompat focused = this.compat.findFocus(focus);
        if (focused == null) {
            return null;
        }
        return focused.unwrap();
    }

    @Override
    public final boolean performAction(final int virtualViewId, final int action, final Bundle arguments) {
        // The boolean from compat is returned as is, and true tells the framework the action was
        // handled.
        return this.compat.performAction(virtualViewId, action, arguments);
    }
}
