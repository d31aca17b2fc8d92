// Stand-in for a part of AndroidX appcompat (CascadingMenuPopup.CascadingMenuInfo), used only by library code in this tree.
package unnamed;

public class PopupEntry {
    public MenuModel menu;
}
