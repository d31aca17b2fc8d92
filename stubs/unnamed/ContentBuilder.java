// Stand-in for a part of AndroidX core (ContentInfoCompat.BuilderCompat), used only by library code in this tree.
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
    void setFlags(int flags);

    void setExtras(Bundle extras);

    void setUri(Uri uri);

    ContentInfoWrapper build();
}
