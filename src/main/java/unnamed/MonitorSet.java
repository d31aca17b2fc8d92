/*
 * Pairs the display array, kept as passed and not copied, with the current index cast down to int.
 */
package unnamed;

/** The computer's displays (a MonitorDescriptor[]) and the index of the shown one. */
public final class MonitorSet {
    public final MonitorDescriptor[] displays;
    public final int currentIndex;

    public MonitorSet(MonitorDescriptor[] displays, long currentIndex) {
        this.displays = displays;
        this.currentIndex = (int) currentIndex;
    }
}
