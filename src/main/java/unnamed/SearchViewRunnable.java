/*
 * Performs one of two deferred actions on a SearchView through the SearchViewAccess helpers: kind
 * 0 refreshes its focused state, and any other kind clears the suggestions adapter's cursor.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchViewAccess;
import androidx.cursoradapter.widget.CursorAdapter;

public final class SearchViewRunnable implements Runnable {
   public final byte kind;
   public final SearchView view;

   public SearchViewRunnable(SearchView view, byte kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         SearchViewAccess.updateFocusedState(this.view);
         return;
      default:
         CursorAdapter adapter = SearchViewAccess.suggestionsAdapter(this.view);
         // The cursor is cleared only when the helper recognizes the adapter;
         // CursorAdapter.changeCursor also closes the previous cursor.
         if(SearchViewAccess.isSuggestionsAdapter(adapter)) {
            adapter.changeCursor(null);
         }

      }
   }
}
