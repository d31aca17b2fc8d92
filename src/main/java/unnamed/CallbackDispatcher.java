/*
 * Packs an owner, a payload, a callback and a type byte behind several callback interfaces, so one
 * object can stand in for different small closures. Each interface method casts the three fields
 * back to the types its caller put in. The type byte picks the branch where one method serves two
 * callers: in accept, 2 goes to a SourceEventListener and anything else goes to
 * com.my.target.u2.e. In the two-argument a, 3 goes to NativeAdLoader and anything else to
 * NativeBannerAdLoader. The type byte is ignored by a(boolean), run and createTracks, so those
 * depend only on how the fields were filled.
 */
package unnamed;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.NativeAdLoader;
import com.my.target.nativeads.NativeBannerAdLoader;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class CallbackDispatcher implements AccountCall, TrackInfoFactory, ValueConsumer, com.my.target.p.b, com.my.target.k6.b, com.my.target.p3 {
    public final byte type;
    public final Object callback;
    public final Object payload;
    public final Object owner;

    @Override
    public void a(boolean z) {
        // Reads no type byte, so any instance whose fields hold these three types can serve this
        // callback.
        com.my.target.k6.b((WeakReference) owner, (ImageData) payload, (com.my.target.k6.b) callback, z);
    }

    @Override
    public void accept(Object obj) {
        switch (type) {
            case 2: {
                EventContext context = (EventContext) owner;
                EventInfo info = (EventInfo) payload;
                EventData data = (EventData) callback;
                ((SourceEventListener) obj).onEvent(context.index, info, data);
                return;
            }
            default:
                // Every type other than 2 lands here, including 1, 3 and 4, so a wrong type byte
                // fails with a ClassCastException on the casts.
                com.my.target.u2.e((com.my.target.u2) owner, (com.my.target.b) payload, (com.my.target.p3) callback, (com.my.target.kj.a) obj);
                return;
        }
    }

    /**
     * Parameter order is owner, payload, callback, then type.
     */
    public CallbackDispatcher(Object owner, Object payload, Object callback, byte type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public JSONObject run() throws IOException, JSONException {
        AccountActivity activity = (AccountActivity) owner;
        // Sends the two-factor confirmation: the setup string is read from the payload JSON and
        // the code from callback. getString throws JSONException if the payload has no "setup"
        // key.
        return activity.client.postWithOptionalToken(new JSONObject().put("setup", ((JSONObject) payload).getString("setup")).put("code", (String) callback), "two-factor-confirm", true);
    }

    /**
     * Type is fixed at 1. first goes to callback and second to payload, the reverse of the other
     * constructor's order, and createTracks reads them back as first and second.
     */
    public CallbackDispatcher(TrackSelectionParams trackSelectionParams, String first, String second) {
        type = (byte) 1;
        owner = trackSelectionParams;
        callback = first;
        payload = second;
    }

    @Override
    public ImmutableList createTracks(int i, FormatGroup group, int[] supports) {
        TrackSelectionParams params = (TrackSelectionParams) owner;
        String first = (String) callback;
        String second = (String) payload;
        ListBuilder builder = ImmutableList.builder();
        // Adds one NamedTrackInfo per format in the group, so supports must have at least
        // group.length entries.
        for (int index = 0; index < group.length; index++) {
            builder.add(new NamedTrackInfo(i, group, index, params, supports[index], first, second));
        }
        return builder.build();
    }

    @Override
    public void a(com.my.target.y yVar, com.my.target.s sVar) {
        switch (type) {
            case 3:
                // The y argument is cast to com.my.target.yd in both branches, so callers must
                // pass that subtype.
                NativeAdLoader.b((NativeAdLoader) owner, (com.my.target.t) payload, (com.my.target.p) callback, (com.my.target.yd) yVar, sVar);
                return;
            default:
                NativeBannerAdLoader.b((NativeBannerAdLoader) owner, (com.my.target.t) payload, (com.my.target.p) callback, (com.my.target.yd) yVar, sVar);
                return;
        }
    }
}
