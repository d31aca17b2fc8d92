/*
 * Holds four untyped fields that each interface method casts to its own types. run sends an OAuth
 * link confirmation for an AccountActivity. createTracks builds size-aware track entries from
 * selection parameters and an optional viewport. accept forwards all four fields plus its two
 * strings to com.my.target.p.a.
 */
package unnamed;

import android.graphics.Point;
import android.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

import yads.uu2;

public final class OAuthLinkTask implements AccountCall, TrackInfoFactory, com.my.target.j1, uu2 {
    public final Object host;
    public final Object input;
    public final Object token;
    public final Object extra;

    @Override
    public void accept(Object obj, Object obj2) {
        com.my.target.p.a((com.my.target.p) host, (com.my.target.kc) token, (ArrayList) extra, (com.my.target.nf) input, (String) obj, (String) obj2);
    }

    @Override
    public JSONObject run() throws IOException, JSONException {
        AccountActivity activity = (AccountActivity) host;
        AccountClient client = activity.client;
        // The code is read from the EditText at call time, not when the task is built.
        JSONObject body = new JSONObject().put("claim", (String) token).put("email", (String) extra).put("code", ((EditText) input).getText().toString());
        client.getClass();
        return AccountClient.post(body, "oauth-link-confirm", "");
    }

    /**
     * Arguments fill host, token, extra, then input, so the fourth argument ends up in input.
     */
    public OAuthLinkTask(Object obj, Object obj2, Object obj3, Object obj4) {
        host = obj;
        token = obj2;
        extra = obj3;
        input = obj4;
    }

    @Override
    public ImmutableList createTracks(int i, FormatGroup group, int[] supports) {
        TrackSelectionParams params = (TrackSelectionParams) host;
        String name = (String) token;
        int[] rendererSupports = (int[]) extra;
        Point viewport = (Point) input;
        // Support for the whole renderer is looked up by renderer index i, while supports[index]
        // is per format.
        int rendererSupport = rendererSupports[i];
        int width;
        // A given viewport overrides the viewport size in the parameters.
        if (viewport != null) {
            width = viewport.x;
        } else {
            width = params.viewportWidth;
        }
        int height;
        if (viewport != null) {
            height = viewport.y;
        } else {
            height = params.viewportHeight;
        }
        boolean orientationMayChange = params.orientationMayChange;
        // smallest pixel count among formats that still fill the viewport
        int maxPixels;
        // A viewport dimension of Integer.MAX_VALUE means no limit, and maxPixels stays at
        // MAX_VALUE, which admits every track.
        if (width != Integer.MAX_VALUE && height != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            for (int index = 0; index < group.length; index++) {
                Format format = group.formats[index];
                int formatWidth = format.width;
                int formatHeight = format.height;
                // Formats with a width or height that is zero or negative are skipped when finding
                // the limit.
                if (formatWidth > 0 && formatHeight > 0) {
                    int targetWidth;
                    int targetHeight;
                    // When the orientation may change and the format and viewport point different
                    // ways, the viewport dimensions are swapped before fitting.
                    if (orientationMayChange && (formatWidth > formatHeight) != (width > height)) {
                        targetWidth = height;
                        targetHeight = width;
                    } else {
                        targetHeight = height;
                        targetWidth = width;
                    }
                    int scaledWidth = formatWidth * targetHeight;
                    int scaledHeight = formatHeight * targetWidth;
                    Point size;
                    // Fits the format's aspect ratio inside the target. For a 1920x1080 viewport
                    // and a 3840x2160 format, both products are 4147200, so size becomes 1920 by
                    // ceil(4147200/3840) = 1080.
                    if (scaledWidth >= scaledHeight) {
                        size = new Point(targetWidth, ChannelMaskUtil.ceilDivide(scaledHeight, formatWidth));
                    } else {
                        size = new Point(ChannelMaskUtil.ceilDivide(scaledWidth, formatHeight), targetHeight);
                    }
                    int currentWidth = format.width;
                    int pixels = currentWidth * formatHeight;
                    // A format counts if it reaches 98% of the fitted size in both dimensions. For
                    // a 1920x1080 viewport that is 1881x1058. A 3840x2160 format and a 1920x1080
                    // format both qualify, and the smaller one, 2073600 pixels, becomes maxPixels.
                    // A 1280x720 format does not qualify.
                    if (currentWidth >= (int) (size.x * 0.98F) && formatHeight >= (int) (size.y * 0.98F) && pixels < maxPixels) {
                        maxPixels = pixels;
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        ListBuilder builder = ImmutableList.builder();
        for (int index = 0; index < group.length; index++) {
            Format format = group.formats[index];
            int formatWidth = format.width;
            int formatHeight;
            int pixels;
            if (formatWidth != -1 && (formatHeight = format.height) != -1) {
                pixels = formatWidth * formatHeight;
            } else {
                pixels = -1;
            }
            // If no format qualified, maxPixels is still MAX_VALUE and every track is within size.
            // Otherwise a format of unknown size (-1) is excluded. In the example, 1280x720 is
            // within size and 3840x2160 is not.
            boolean withinMaxSize = maxPixels == Integer.MAX_VALUE || pixels != -1 && pixels <= maxPixels;
            builder.add(new SizedTrackInfo(i, group, index, params, supports[index], name, rendererSupport, withinMaxSize));
        }
        return builder.build();
    }
}
