// Stand-in for a part of AndroidX appcompat (MenuItemImpl), used only by library code in this tree.
package unnamed;

public class MenuEntry {
}
