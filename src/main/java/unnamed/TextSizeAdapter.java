package unnamed;

import android.widget.TextView;

import yads.vh5;
import yads.wh5;
import yads.xh5;

public final class TextSizeAdapter implements vh5, wh5 {
    public final yads.mu textProvider;

    public TextSizeAdapter(yads.mu source) {
        textProvider = source;
    }

    @Override
    public int a() {
        return textProvider.b();
    }

    public void b(xh5 textView) {
        // The xh5 argument is cast to TextView, and any other type throws ClassCastException.
        textProvider.a((TextView)textView);
    }
}
