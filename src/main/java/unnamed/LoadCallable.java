/*
 * Loads one typeface when invoked, passing key, context, font request and index to
 * TypefaceLoader.loadTypeface. Kind 0 lets any unchecked exception from the load escape to the
 * caller, while every other kind turns any Throwable into a LoadResult with code -3.
 */
package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

public final class LoadCallable implements Callable {
   public final byte kind;
   public final String key;
   public final Context context;
   public final FontRequest source;
   public final int index;

   public LoadCallable(String key, Context context, FontRequest source, int index, byte kind) {
      this.kind = kind;
      this.key = key;
      this.context = context;
      this.source = source;
      this.index = index;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
      case 0:
         return TypefaceLoader.loadTypeface(this.key, this.context, this.source, this.index);
      default:
         // Any failure is reported as result code -3
         LoadResult result;
         try {
            result = TypefaceLoader.loadTypeface(this.key, this.context, this.source, this.index);
         } catch (Throwable error) {
            result = new LoadResult(-3);
         }

         return result;
      }
   }
}
