package unnamed;

import android.graphics.Typeface;
import android.view.WindowManager;
import android.widget.TextView;

/** Вспомогательные вызовы для шрифтов, выреза дисплея и межстрочных интервалов. */
public abstract class TypefaceUtils {

  /** Возвращает шрифт по умолчанию с заданной толщиной, без курсива. */
  public static Typeface createTypeface(int weight) {
    // This Typeface.create overload needs API 28.
    return Typeface.create(Typeface.DEFAULT, weight, /* italic= */ false);
  }

  /** Разрешает окну всегда заходить в область выреза дисплея. */
  public static void enableCutoutAlways(WindowManager.LayoutParams attributes) {
    // This cutout mode constant needs API 30.
    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
  }

  /** Включает запасные межстрочные интервалы. */
  public static void enableFallbackLineSpacing(TextView preview) {
    // setFallbackLineSpacing needs API 28. Both helpers pass a fixed flag.
    preview.setFallbackLineSpacing(/* enabled= */ true);
  }

  /** Отключает запасные межстрочные интервалы. */
  public static void disableFallbackLineSpacing(TextView preview) {
    preview.setFallbackLineSpacing(/* enabled= */ false);
  }
}
