package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewRunnable implements Runnable {
   public final byte kind;
   public final SearchView view;

   public SearchViewRunnable(SearchView view, byte kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final void run() {
      // Other kinds detach the source only from a QuerySuggestionsAdapter.
      switch(this.kind) {
      case 0:
         this.view.m();
         return;
      default:
         QueryAdapter adapter = this.view.Q;
         if(adapter instanceof QuerySuggestionsAdapter) {
            adapter.changeSource(null);
         }

      }
   }
}
