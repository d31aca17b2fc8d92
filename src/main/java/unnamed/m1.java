package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class m1 {
    public final AccessibilityNodeProvider a;

    public AccessibilityNodeInfoCompat a(int virtualViewId)  {
        return null;
    }

    public boolean c(int virtualViewId, int action, Bundle arguments)  {
        return false;
    }

    public AccessibilityNodeInfoCompat b(int focus)  {
        return null;
    }

    /**
     * Wraps itself in l1. The defaults return null or false until overridden.
     */
    public m1() {
        this.a = new l1(this);
    }

    public m1(AccessibilityNodeProvider provider) {
        this.a = provider;
    }

}
