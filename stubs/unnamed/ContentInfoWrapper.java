// Stand-in for a part of AndroidX core (ContentInfoCompat), used only by library code in this tree.
package unnamed;

public final class ContentInfoWrapper {
    public ContentInfoWrapper(Object compat) {
    }
}
