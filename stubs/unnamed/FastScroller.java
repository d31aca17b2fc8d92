// Stand-in for a part of AndroidX recyclerview (FastScroller), used only by library code in this tree.
package unnamed;

import android.animation.ValueAnimator;

public class FastScroller {
    public ValueAnimator showHideAnimator;
    public byte animationState;
}
