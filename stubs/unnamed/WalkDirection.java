// Stand-in for a part of the Kotlin standard library (FileWalkDirection), used only by library code in this tree.
package unnamed;

public enum WalkDirection {
    /**
     * This stub has only BOTTOM_UP, while Kotlin's FileWalkDirection also has TOP_DOWN.
     */
    BOTTOM_UP
}
