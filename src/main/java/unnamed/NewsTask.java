/*
 * Fetches the home screen's content in the background and draws it into the given layout on the UI
 * thread. The raw signed text is written to prefs only after parseSignedContent accepts it, so
 * this class never stores an unverified reply. render() adds the news views without removing any
 * already there. Each slot card is built by MultiTaskRunnable, given its position and the slot
 * count.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

import ru.belmerix.connect.MainActivity;

/**
 * The home screen's news strip. run() (on its own thread) fetches the signed client content;
 * only a reply whose signature AppUtils.parseSignedContent accepts is kept (as the cached
 * "signed" value) and shown, anything else leaves the strip as it was. render() shows the
 * Android notice, the news item and the slot cards.
 */
public final class NewsTask implements Runnable {
    public final SharedPreferences prefs;
    public final MainActivity activity;
    public final LinearLayout layout;
    public final int textColor, secondaryColor;

    public NewsTask(SharedPreferences prefs, MainActivity activity, LinearLayout layout, int textColor, int secondaryColor) {
        this.prefs = prefs;
        this.activity = activity;
        this.layout = layout;
        this.textColor = textColor;
        this.secondaryColor = secondaryColor;
    }

    @Override
    public void run() {
        try {
            HttpResponse reply = AppUtils.sendServiceRequest("/updates/client-content-v1.json", null, 524288);
            String signed = new String(reply.body, StandardCharsets.UTF_8);
            // A status other than 200 skips verification, and content stays null.
            JSONObject content = reply.status == 200 ? AppUtils.parseSignedContent(signed) : null;
            if (content != null) {
                // apply() saves in the background, so caching does not block this thread.
                prefs.edit().putString("signed", signed).apply();
                activity.runOnUiThread(() -> {
                    // The activity may be destroyed by the time this runs, and rendering is then
                    // skipped so no views of a finished screen are touched.
                    if (!activity.destroyed) {
                        render(content);
                    }
                });
            }
        } catch (Exception e) {
            // No reply, or one that is refused: the cached content stays.
        }
    }

    public void render(JSONObject content) {
        MainActivity a = activity;
        AppUtils.showAndroidNotice(a, layout, content);
        JSONObject news = content.optJSONObject("news");
        // Without a news object nothing is added for it, and the layout's visibility is left as it
        // was.
        if (news != null) {
            TextView title = a.createText(15, textColor, news.optString("title"));
            title.setTypeface(null, Typeface.BOLD);
            // Missing title, date or text keys give empty strings through optString, leaving just
            // the separator in the line.
            TextView text = a.createText(13, secondaryColor, news.optString("date") + "  ·  " + news.optString("text"));
            title.setPadding(a.dp(16), a.dp(8), a.dp(16), 0);
            text.setPadding(a.dp(16), a.dp(2), a.dp(16), a.dp(8));
            layout.addView(title);
            layout.addView(text);
            layout.setVisibility(View.VISIBLE);
        }
        JSONObject slots = content.optJSONObject("slots");
        if (slots != null) {
            int i = 0;
            // i is the slot's position in iteration order and slots.length() the total. Each
            // card's run() is called directly on the current thread.
            for (Iterator<String> keys = slots.keys(); keys.hasNext(); i++) {
                new MultiTaskRunnable(a, layout, slots.optJSONObject(keys.next()), i, slots.length()).run();
            }
        }
    }
}
