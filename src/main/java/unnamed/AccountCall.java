/*
 * A single-method contract, so each server request can be passed as a lambda or an object.
 */
package unnamed;

import org.json.JSONObject;

/** One account server call, run on the account screen's worker thread; any exception is shown as a connection error. */
public interface AccountCall {
    JSONObject run() throws Exception;
}
