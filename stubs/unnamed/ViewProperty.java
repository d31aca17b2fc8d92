// Stand-in for a part of AndroidX transition (ViewUtils properties), used only by library code in this tree.
package unnamed;

public final class ViewProperty {
    public ViewProperty(Class type, String name, byte kind) {
    }
}
