// Stand-in for a part of AndroidX emoji2, used only by library code in this tree.
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EmojiTextWatcher implements TextWatcher {
    public EmojiTextWatcher(EditText editText) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Empty here; emoji2 replaces emoji in the changed range.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
    }
}
