// Stand-in for a part of AndroidX cursoradapter (CursorAdapter), used only by library code in this tree.
package unnamed;

import android.database.Cursor;

public class CursorAdapter {
    public Cursor cursor;

    public CharSequence convertToString(Cursor cursor) {
        return null;
    }

    /**
     * Ignored here; AndroidX closes the old cursor.
     */
    public void changeCursor(Cursor cursor) {
    }
}
