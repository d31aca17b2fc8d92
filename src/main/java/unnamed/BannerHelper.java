/*
 * Builds one card from a JSON slot, appends it to layout and makes layout visible. An optional
 * decoded picture comes first, then the bold title and the secondary text, and a card whose action
 * is account responds to taps.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Base64;

import org.json.JSONObject;

import ru.belmerix.connect.MainActivity;

/** A card of the client content (a slot): its image, title and text; action "account" opens the account screen. */
public final class BannerHelper {
    public static void showBanner(MainActivity a, LinearLayout layout, JSONObject slot) {
        LinearLayout card = a.column(a.surfaceColor);
        card.setBackground(a.roundedBackground(a.surfaceColor, 12));
        card.setPadding(a.dp(14), a.dp(10), a.dp(14), a.dp(10));
        String image = slot.optString("image");
        // A missing image key gives a card with no picture.
        if (!image.isEmpty()) {
            // A "data:" prefix, if any, ends at the comma.
            byte[] bytes = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray returns null for bytes it cannot read as an image, and the card then
            // has no picture.
            if (bitmap != null) {
                ImageView view = new ImageView(a);
                view.setImageBitmap(bitmap);
                view.setAdjustViewBounds(true);
                card.addView(view);
            }
        }
        TextView title = a.createText(15, a.textColor, slot.optString("title"));
        title.setTypeface(null, Typeface.BOLD);
        card.addView(title);
        card.addView(a.createText(13, a.secondaryTextColor, slot.optString("text")));
        if ("account".equals(slot.optString("action"))) {
            card.setOnClickListener(new ClickRunnable(new MainActivityTask(a, (byte) 8), (byte) 0));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(a.dp(16), a.dp(4), a.dp(16), a.dp(4));
        layout.addView(card, params);
        layout.setVisibility(View.VISIBLE);
    }
}
