/*
 * Records activity results under string keys by turning an incoming request code into its key and
 * parking the result code and intent in a Bundle for later delivery.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ActivityResultStore {

    public final HashMap requestKeys = new HashMap();
    public final HashMap keyRequests = new HashMap();

    public final transient HashMap results;

    public ArrayList pendingKeys = new ArrayList();
    public final HashMap parsedPendingResults;
    public final Bundle pendingResults;

    /**
     * Returns false when the request code has no key, leaving the result to other handlers.
     * Otherwise it drops any parsed result kept for that key and stores the new one as a
     * parcelable.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The int is autoboxed to Integer for the lookup, so the map must hold Integer keys for
        // any code to match.
        String key = (String) this.requestKeys.get(requestCode);
        if (key == null) {
            return false;
        } else {
            this.parsedPendingResults.remove(key);
            ActivityResult result = new ActivityResult(data, resultCode);
            this.pendingResults.putParcelable(key, result);
            return true;
        }
    }

    public ActivityResultStore() {
        super();
        new HashMap();
        this.results = new HashMap();
        this.parsedPendingResults = new HashMap();
        this.pendingResults = new Bundle();
    }
}
