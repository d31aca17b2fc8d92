// Stand-in for a part of AndroidX cursoradapter (CursorAdapter), used only by library code in this tree.
package unnamed;

import android.database.Cursor;

public class km {
    public Cursor e;

    public CharSequence c(Cursor cursor) {
        return null;
    }

    public void b(Cursor cursor) {
    }
}
