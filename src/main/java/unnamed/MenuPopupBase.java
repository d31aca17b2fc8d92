package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

// Базовый класс для попап-меню.
public abstract class MenuPopupBase implements Displayable, AdapterView.OnItemClickListener {
	public Rect anchorBounds;

	// Обновление базового меню.
	public abstract void updateMenu(MenuModel menu, boolean z);

	// Дополнительное связывание меню.
	public void bindMenu(MenuModel menu) {}

	// Возвращает ширину самого широкого пункта, но не больше maxWidth.
	public static int measureContentWidth(ListAdapter listAdapter, Context context, int maxWidth) {
		// An empty adapter returns 0. The loop stops early once any item reaches maxWidth, so
		// later items are never measured.
		int width = 0;
		View view = null;
		int itemType = 0;
		FrameLayout frameLayout = null;
		// Mode 0 is UNSPECIFIED, so each item reports its natural size.
		int maxWidthInner = View.MeasureSpec.makeMeasureSpec(0, 0);
		int heightInner = View.MeasureSpec.makeMeasureSpec(0, 0);
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			int newType = listAdapter.getItemViewType(i);
			// A convertView is reused only for the same view type. A type change drops it so
			// getView never receives an incompatible view.
			if (newType != itemType) {
				itemType = newType;
				view = null;
			}
			// One parent is created lazily and reused, only when there is at least one item.
			if (frameLayout == null) {
				frameLayout = new FrameLayout(context);
			}
			view = listAdapter.getView(i, view, frameLayout);
			view.measure(maxWidthInner, heightInner);
			int measuredWidth = view.getMeasuredWidth();
			if (measuredWidth >= maxWidth) {
				return maxWidth;
			}
			if (measuredWidth > width) {
				width = measuredWidth;
			}
		}
		return width;
	}

	@Override // android.widget.AdapterView.OnItemClickListener
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		int flags = 0;
		ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
		// The adapter may be wrapped in HeaderViewListAdapter, so it is unwrapped to reach MenuAdapter.
		// getItem still uses the wrapper, so header positions are counted.
		MenuAdapter menuAdapter = (adapter instanceof HeaderViewListAdapter
				? (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()
				: (MenuAdapter) adapter);
		MenuModel menu = menuAdapter.adapterMenu;
		MenuItem item = (MenuItem) adapter.getItem(position);
		// CascadingPopup popups pass flag 4 to menu.performItemAction, and all others pass 0.
		if ((this instanceof CascadingPopup)) {
			flags = 4;
		}
		menu.performItemAction(item, this, flags);
	}

	public abstract void setAnchorView(View view);

	public abstract void setForceShowIcon(boolean forceShowIcon);

	public abstract void setGravity(int gravity);

	public abstract void setHorizontalOffset(int offset);

	public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

	public abstract void setTouchable(boolean touchable);

	public abstract void setVerticalOffset(int offset);

	public abstract void refresh();

	// Отображение подменю.
	public abstract boolean selectSubMenu(SubMenuBuilder subMenu);
	
}
