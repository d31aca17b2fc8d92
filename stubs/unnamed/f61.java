// Stand-in for a part of AndroidX appcompat (SuggestionsAdapter), used only by library code in this tree.
package unnamed;

import android.app.SearchableInfo;
import android.database.Cursor;
import android.view.View;

public class f61 extends km {
    public View m;
    public SearchableInfo n;

    public Cursor f(SearchableInfo searchable, String query) {
        return null;
    }
}
