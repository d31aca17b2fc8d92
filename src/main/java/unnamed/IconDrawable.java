/*
 * Parses one shape string from the table into a Path, once, in the constructor. Drawing only
 * transforms the canvas so the 24-unit grid fits the smaller side of the bounds, centred. Stroke
 * width and caps are in grid units, so lines grow thicker as the drawable grows.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A line icon drawn on a 24-unit grid scaled to the bounds. Icons: 0 back, 1 refresh, 2 eye,
 * 3 search, 4 close, 5 account, 6 computer, 7 phone, 8 settings, 9 history, 10 star, 11 book.
 * Shapes: M/L x y (move, line), O x y r (circle), A x y r start sweep (arc).
 */
public class IconDrawable extends Drawable {
    private static final String[] SHAPES = {
        "M 15 5 L 8 12 L 15 19",
        "A 12 12 7 -60 300 M 15.5 2 L 15.5 6 L 19.5 6",
        "A 12 20 11 223 94 A 12 4 11 43 94 O 12 12 3",
        "O 10 10 6 M 14.5 14.5 L 20 20",
        "M 6 6 L 18 18 M 18 6 L 6 18",
        "O 12 8 4 A 12 21 8 180 180",
        "M 3 4 L 21 4 L 21 16 L 3 16 L 3 4 M 12 16 L 12 20 M 8 20 L 16 20",
        "M 8 2 L 16 2 L 16 22 L 8 22 L 8 2 M 11 18 L 13 18",
        "O 12 12 3 O 12 12 7 M 12 2 L 12 5 M 12 19 L 12 22 M 2 12 L 5 12 M 19 12 L 22 12"
            + " M 4.9 4.9 L 7 7 M 17 17 L 19.1 19.1 M 19.1 4.9 L 17 7 M 7 17 L 4.9 19.1",
        "O 12 12 9 M 12 7 L 12 12 L 16 14",
        "M 12 3 L 14.4 9.3 L 21 9.6 L 15.8 13.7 L 17.6 20.2 L 12 16.5 L 6.4 20.2 L 8.2 13.7 L 3 9.6 L 9.6 9.3 L 12 3",
        "M 5 3 L 19 3 L 19 21 L 5 21 L 5 3 M 9 3 L 9 21",
    };
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconDrawable(int icon, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Tokens must be separated by single spaces. Each letter is followed by its numbers: two
        // for M and L, three for O, five for A. An icon index outside 0 to 11 throws
        // ArrayIndexOutOfBoundsException.
        String[] t = SHAPES[icon].split(" ");
        for (int i = 0; i < t.length; ) {
            char c = t[i++].charAt(0);
            float x = Float.parseFloat(t[i++]), y = Float.parseFloat(t[i++]);
            if (c == 'M') {
                path.moveTo(x, y);
            } else if (c == 'L') {
                path.lineTo(x, y);
            } else {
                float r = Float.parseFloat(t[i++]);
                if (c == 'O') {
                    path.addCircle(x, y, r, Path.Direction.CW);
                } else {
                    // The arc's oval is the square of side 2r around the centre. "A 12 12 7 -60
                    // 300" uses the square from 5,5 to 19,19, starting at -60 degrees and sweeping
                    // 300 degrees.
                    path.addArc(x - r, y - r, x + r, y + r, Float.parseFloat(t[i++]), Float.parseFloat(t[i++]));
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // For 48 by 36 bounds at the origin, scale is 1.5 and the grid spans 36 px. The translate
        // then puts it 6 px in from the left and flush with the top, and the 2-unit stroke draws 3
        // px wide.
        float scale = Math.min(b.width(), b.height()) / 24f;
        // save and restore keep this translate and scale from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(b.exactCenterX() - 12 * scale, b.exactCenterY() - 12 * scale);
        canvas.scale(scale, scale);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
