/*
 * Callback that clears the input field, then, depending on retryOnError fixed at construction,
 * either queues AccountTask4 with argument 8 on the activity executor or passes the response to
 * showSecurityConfirm.
 */
package unnamed;

import android.widget.EditText;

import java.util.function.Consumer;

import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class ResponseConsumer implements Consumer
{
    public final AccountActivity activity;
    public final EditText input;
    public final boolean retryOnError;

    public ResponseConsumer(AccountActivity activity, EditText input, boolean retryOnError)
    {
        this.activity = activity;
        this.input = input;
        this.retryOnError = retryOnError;
    }

    @Override
    public void accept(Object r)
    {
        // A non-JSONObject argument throws ClassCastException before the field is cleared.
        JSONObject response = (JSONObject) r;
        input.setText("");
        if (retryOnError) activity.executor.execute(new AccountTask4(activity, (byte) 8));
        else activity.showSecurityConfirm(response);
    }
}
