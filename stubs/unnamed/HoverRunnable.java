// Stand-in for a part of AndroidX appcompat (CascadingMenuPopup hover runnable), used only by library code in this tree.
package unnamed;

public final class HoverRunnable implements Runnable {
    public HoverRunnable(Object owner, PopupEntry next, MenuEntry item, MenuModel menu) {
    }

    @Override
    public void run() {
    }
}
