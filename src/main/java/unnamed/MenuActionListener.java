package unnamed;

import com.my.target.common.menu.MenuAction;

public final class MenuActionListener implements com.my.target.d.a {
  public final byte kind;
  public final com.my.target.i.a listener;

  public MenuActionListener(com.my.target.i.a listener, byte kind) {
    this.kind = kind;
    this.listener = listener;
  }

  @Override
  public final void a(MenuAction menuAction) {
    // kind has no effect, since every value forwards the action to onActionClick.
    switch (kind) {
      default -> listener.onActionClick(menuAction);
    }
  }
}
