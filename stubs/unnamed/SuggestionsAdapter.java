// Stand-in for a part of AndroidX appcompat (SuggestionsAdapter), used only by library code in this tree.
package unnamed;

import android.app.SearchableInfo;
import android.database.Cursor;
import android.view.View;

public class SuggestionsAdapter extends CursorAdapter {
    public View searchView;
    public SearchableInfo searchable;

    public Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query) {
        // This always returns null in this stub, while appcompat queries the suggestions provider
        // for a cursor.
        return null;
    }
}
