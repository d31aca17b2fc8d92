// Stand-in for a part of AndroidX appcompat (SubMenuBuilder), used only by library code in this tree.
package unnamed;

public class SubMenuBuilder extends MenuModel {
}
