/*
 * Every colour is picked once, at construction, from a dark or a light palette of fixed, fully
 * opaque ARGB values. styleButton builds a new background drawable from the surface and border
 * colours for each button it styles, so no two buttons share one.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

/** The light and dark palettes of the app's screens. */
public final class ThemeColors {
    public final int background, surface, panel, text, hint, accent, border, accentMuted;

    public ThemeColors(boolean dark) {
        background = dark ? 0xFF121418 : 0xFFF7F4F6;
        surface = dark ? 0xFF1E2128 : 0xFFFFFFFF;
        panel = dark ? 0xFF181B21 : 0xFFFFFFFF;
        text = dark ? 0xFFECEDEF : 0xFF1D2430;
        hint = dark ? 0xFF9AA0A8 : 0xFF6B7280;
        accent = dark ? 0xFFFF7A8A : 0xFFB82D40;
        border = dark ? 0xFF69505E : 0xFFE5C9D2;
        accentMuted = dark ? 0xFF3B2934 : 0xFFF5E1E7;
    }

    /** A plain button: surface fill, 1 dp border, 12 dp corners, text colour. */
    public void styleButton(Button button, float density) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(surface);
        background.setCornerRadius(12 * density);
        // The stroke is one dp rounded to whole pixels; for example, density 2.75 gives a 3 px
        // border.
        background.setStroke(Math.round(density), border);
        button.setBackground(background);
        button.setTextColor(text);
    }
}
