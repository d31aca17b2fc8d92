// Stand-in for a part of AndroidX appcompat (a MenuPopup subclass), used only by library code in this tree.
package unnamed;

public abstract class df extends MenuPopupBase {
}
