/*
 * Maps tab types 0 to 2 onto IconDrawable types 9 to 11; for example, type 2 gives 11.
 */
package unnamed;

/** The list tabs' icons: 0 history, 1 favourites, 2 address book. */
public final class TabIconDrawable extends IconDrawable {
    public TabIconDrawable(int type, int color) {
        super(9 + type, color);
    }
}
