/*
 * Reacts to a spinner choice in a promo dialog: a changed option is stored on the model and resets
 * it, while an unchanged one just refreshes its buttons.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

public final class PromoOptionListener implements AdapterView.OnItemSelectedListener {
    public final PromoCodeHelper model;
    public final AlertDialog dialog;
    public final boolean[] flags;

    public PromoOptionListener(PromoCodeHelper model, AlertDialog dialog, boolean[] flags) {
        this.model = model;
        this.dialog = dialog;
        this.flags = flags;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        PromoCodeHelper model = this.model;
        String sku = model.getSelectedOption();
        if (!sku.equals(model.selectedOption)) {
            model.selectedOption = sku;
            model.reset();
        } else {
            model.updateButtons();
        }
        AlertDialog dialog = this.dialog;
        if (dialog.isShowing()) {
            // -1 is the positive button; it is enabled only past the first item, while flags[0] is
            // false and the model is not busy.
            dialog.getButton(-1).setEnabled(position > 0 && !flags[0] && !model.busy);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
