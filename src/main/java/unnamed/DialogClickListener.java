/*
 * Routes a dialog button click to one of several actions chosen by kind, with target, state and
 * value holding the objects that action casts them to. Kind 0 resends an account request with a
 * confirmation flag, kind 1 answers a pending host consent request, kind 2 renames a saved device,
 * and any other kind hands its three objects, the dialog and the button to a static helper.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Switch;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;
import ru.belmerix.connect.HostService;
import ru.belmerix.connect.MainActivity;
import ru.belmerix.connect.PhoneInputService;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Picks the branch in onClick; the other three fields must have the types that branch casts
     * them to, or onClick throws ClassCastException.
     */
    public final byte kind;
    public final Object target;
    public final Object state;
    public final Object value;

    public DialogClickListener(
        Object target,
        Object state,
        Object value,
        byte kind
    ) {
        this.kind = kind;
        this.target = target;
        this.state = state;
        this.value = value;
    }

    @Override
    public final void onClick(
        DialogInterface dialog,
        int which
    ) {
        switch (kind) {
        case 0:
            AccountActivity accountActivity =
                (AccountActivity) target;
            JSONObject jSONObject =
                (JSONObject) state;
            JSONObject jSONObject2 =
                (JSONObject) value;
            try {
                // Changes the request object in place, copying the revision from value; if value
                // has no integer revision, getInt throws, the catch below swallows it and no
                // request is sent.
                jSONObject
                    .put(
                        "confirm",
                        true
                    )
                    .put(
                        "revision",
                        jSONObject2.getInt(
                            "revision"
                        )
                    );
                accountActivity
                    .runAccountRequest(
                        jSONObject
                    );
            } catch (
                JSONException unused
            ) {
            }
            break;
        case 1:
            HostService hostService =
                (HostService) target;
            CompletableFuture
                completableFuture =
                (CompletableFuture) state;
            boolean isChecked =
                ((Switch) value)
                    .isChecked();
            // The pending-request test and the field updates happen under one shared lock, so they
            // act as a single step with respect to other code holding that lock.
            synchronized (HostService.stateLock) {
                // Ignore answers to a request that is no longer pending
                if (
                    hostService
                                .stopped
                            ||
                            hostService
                                .aborting ||
                            hostService
                                .consentFuture !=
                                completableFuture ||
                            completableFuture.isDone()
                ) {
                    return;
                }
                // Control is granted only when it was requested, the switch is on and the input
                // service is active; if any of these is false, the request is still accepted with
                // control off.
                hostService
                        .controlAllowed =
                        hostService
                                .controlRequested &&
                                isChecked &&
                                PhoneInputService.isActive();
                // Clearing the future before completing it makes a repeated click fail the
                // identity check above and return early.
                hostService
                        .consentFuture =
                        null;
                hostService
                        .connecting =
                        true;
                completableFuture.complete(
                    Boolean.TRUE
                );
            }
            hostService
                .refreshNotification();
            break;
        case 2:
            MainActivity mainActivity = (MainActivity) this.target;
            SavedDevice peerRecord =
                (SavedDevice) this.state;
            EditText editText = (EditText) this.value;
            AccountStore peerStore =
                mainActivity.peerStore;
            String string =
                editText.getText()
                    .toString();
            // A blank entry leaves the name unchanged, but the list is still refreshed.
            if (
                !string.trim()
                    .isEmpty()
            ) {
                // Stores the trimmed text capped at 80 characters, e.g. "  Kitchen  " becomes
                // "Kitchen" and a 100-character name keeps its first 80.
                peerRecord.name =
                    string.trim()
                        .substring(
                            0,
                            Math.min(
                                80,
                                string.trim()
                                    .length()
                            )
                        );
                peerRecord.renamed = true;
                peerStore.save();
            }
            mainActivity.refreshPeerList();
            break;
        default:
            yads.bo0.a((List) this.target, (yads.bo0) this.state, (yads.yn0) this.value, dialog, which);
            break;
        }
    }
}
