// Stand-in for a part of AndroidX transition (ViewUtilsApi29), used only by library code in this tree.
package unnamed;

public class ViewImplApi29 extends ViewImpl {
}
