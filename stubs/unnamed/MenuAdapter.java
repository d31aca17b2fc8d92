// Stand-in for a part of AndroidX appcompat (MenuAdapter), used only by library code in this tree.
package unnamed;

public class MenuAdapter {
    public MenuModel adapterMenu;
}
