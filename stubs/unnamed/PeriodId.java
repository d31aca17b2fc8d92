// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class PeriodId {
    public Object periodUid;
    /**
     * The argument is dropped, leaving periodUid null, unlike Media3, which stores it.
     */
    public PeriodId(Object periodUid) {}
    public boolean isAd() { return false; }
}
