// Stand-in for a part of AndroidX appcompat (MenuAdapter), used only by library code in this tree.
package unnamed;

public class gl0 {
    public MenuModel c;
}
