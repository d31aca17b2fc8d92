/*
 * Static wrappers around single window and system bar calls, with the platform constants written
 * as numbers. Appearance calls take a value and a mask, and only bits inside the mask change. So
 * the clear methods pass 0, and the set methods pass the same bit as both value and mask.
 */
package unnamed;

import android.content.Context;
import android.view.Window;
import android.view.WindowInsetsController;

public abstract class SystemBarsHelper {
   public static void clearLightStatusBars(WindowInsetsController controller) {
      // 8 is APPEARANCE_LIGHT_STATUS_BARS; value 0 under that mask clears only it.
      controller.setSystemBarsAppearance(0, 8);
   }

   public static void clearLightNavigationBars(WindowInsetsController controller) {
      // 16 is APPEARANCE_LIGHT_NAVIGATION_BARS.
      controller.setSystemBarsAppearance(0, 16);
   }

   public static Context createOverlayContext(Context context) {
      // 2 is TYPE_APPLICATION.
      return context.createWindowContext(2, null);
   }

   public static void setDecorNotFitSystemWindows(Window window) {
      // With false, the content draws behind the system bars and has to handle the insets itself.
      window.setDecorFitsSystemWindows(false);
   }

   public static void setTransientBarsBehavior(WindowInsetsController controller) {
      // 2 is BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE.
      controller.setSystemBarsBehavior(2);
   }

   /**
    * For example, whichBars 8 turns light status bars on and light navigation bars off; 24 turns
    * both on.
    */
   public static void setLightBarsAppearance(WindowInsetsController controller, int whichBars) {
      // Mask 24 covers both light bits (8 + 16); any not set in whichBars is cleared.
      controller.setSystemBarsAppearance(whichBars, 24);
   }

   public static void setLightStatusBars(WindowInsetsController controller) {
      controller.setSystemBarsAppearance(8, 8);
   }

   public static void setLightNavigationBars(WindowInsetsController controller) {
      controller.setSystemBarsAppearance(16, 16);
   }
}
