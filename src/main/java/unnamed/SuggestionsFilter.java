package unnamed;

import android.util.Log;
import android.view.View;

public final class SuggestionsFilter extends android.widget.Filter {
    public CursorAdapter adapter;

    public final CharSequence convertResultToString(Object obj) {
        return this.adapter.convertToString((android.database.Cursor) obj);
    }

    /**
     * Filter runs this on a worker thread. The query runs only when the view and its window are
     * both VISIBLE (0); otherwise the result is empty.
     */
    public final android.widget.Filter.FilterResults performFiltering(CharSequence charSequence) {
        SuggestionsAdapter adapter1 = (SuggestionsAdapter) this.adapter;
        View view = adapter1.searchView;
        String query = charSequence == null ? "" : charSequence.toString();
        android.database.Cursor cursor = null;
        if (view.getVisibility()==View.VISIBLE && view.getWindowVisibility()==View.VISIBLE) {
            try {
                cursor = adapter1.getSearchManagerSuggestions(adapter1.searchable, query);
                if (cursor!=null) {
                    // getCount makes the cursor evaluate its query here, off the UI thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A failing query is logged and treated as no results.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }
        android.widget.Filter.FilterResults filterResults = new android.widget.Filter.FilterResults();
        if (cursor!=null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    public final void publishResults(CharSequence charSequence, android.widget.Filter.FilterResults filterResults) {
        CursorAdapter adapter = this.adapter;
        android.database.Cursor currentCursor = adapter.cursor;
        Object obj = filterResults.values;
        // No result, or the cursor the adapter already holds, leaves the adapter unchanged.
        if (obj==null||obj==currentCursor) {
            return;
        }
        adapter.changeCursor((android.database.Cursor) obj);
    }
}
