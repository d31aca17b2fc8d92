// Not a stand-in: reaches the package-private members of the real AppCompat SearchView for unnamed.SearchViewRunnable.
package androidx.appcompat.widget;

import androidx.cursoradapter.widget.CursorAdapter;

public final class SearchViewAccess {
    public static void updateFocusedState(SearchView view) {
        view.updateFocusedState();
    }

    public static CursorAdapter suggestionsAdapter(SearchView view) {
        return view.mSuggestionsAdapter;
    }

    public static boolean isSuggestionsAdapter(CursorAdapter adapter) {
        return adapter instanceof SuggestionsAdapter;
    }
}
