// Stand-in for a part of OkHttp (Http2Stream), used only by library code in this tree.
package unnamed;

import java.io.IOException;

public class StreamState {
    public void cancel(int errorCode, IOException cause) {
    }
}
