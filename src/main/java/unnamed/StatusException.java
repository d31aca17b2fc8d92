package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException
extends Exception {
    public final Status status;

    private static String formatMessage(Status status) {
        // A null message becomes empty, so code 8 with a null message gives "8: ".
        int code = status.getStatusCode();
        String message = status.getStatusMessage();
        if (message == null) {
            message = "";
        }
        return code + ": " + message;
    }

    public StatusException(Status status) {
        super(StatusException.formatMessage(status));
        this.status = status;
    }
}
