/*
 * Draws a filled circle and then the parent icon scaled to 55 % around the centre, with the colour
 * fixed at construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** A saved computer's avatar: a computer icon on a circle whose colour follows the ID's hash. */
public final class AvatarDrawable extends IconDrawable {
    private static final int[] COLORS = {0xFF3B82F6, 0xFF10B981, 0xFFF59E0B, 0xFFEF4444, 0xFF8B5CF6, 0xFF14B8A6};
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarDrawable(Context context, int hash) {
        super(6, 0xFFFFFFFF);
        // floorMod keeps the index in 0..5 even for negative hashes; for example hash -7 gives
        // index 5.
        fill.setColor(COLORS[Math.floorMod(hash, COLORS.length)]);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, fill);
        canvas.save();
        // save and restore confine the scale to the icon, so later drawing on the same canvas is
        // unaffected.
        canvas.scale(0.55f, 0.55f, b.exactCenterX(), b.exactCenterY());
        super.draw(canvas);
        canvas.restore();
    }
}
