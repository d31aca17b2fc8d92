/*
 * Pairs a ListItem with an int so that items sort in ascending order; the item itself plays no
 * part in the comparison.
 */
package unnamed;

public final class OrderedItem implements Comparable {
	public final int order;
	public final ListItem item;

	public OrderedItem(int order, ListItem item) {
		this.order = order;
		this.item = item;
	}

	@Override
	public final int compareTo(Object obj) {
		OrderedItem item = (OrderedItem) obj;
		return Integer.compare(order, item.order);
	}
}
