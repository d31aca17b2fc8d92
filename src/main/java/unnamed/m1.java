package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeProvider;

public class m1 {
    public final AccessibilityNodeProvider a;

    public NodeInfo a(int virtualViewId)  {
        return null;
    }

    public boolean c(int virtualViewId, int action, Bundle arguments)  {
        return false;
    }

    public NodeInfo b(int focus)  {
        return null;
    }

    /**
     * Wraps itself in NodeProviderAdapter. The defaults return null or false until overridden.
     */
    public m1() {
        this.a = new NodeProviderAdapter(this);
    }

    public m1(AccessibilityNodeProvider provider) {
        this.a = provider;
    }

}
