/*
 * LinearLayout whose measured width is never more than 680dp, converted through the activity's dp
 * helper.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import ru.belmerix.connect.AccountActivity;

public final class MaxWidthLinearLayout extends LinearLayout {
    public final AccountActivity activity;

    /**
     * The first activity is kept for dp conversion; the second only serves as the view's context.
     */
    public MaxWidthLinearLayout(AccountActivity accountActivity, AccountActivity context) {
        super(context);
        this.activity = accountActivity;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // The width becomes exactly min(available, 680dp), whatever mode the parent passed.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(Math.min(size, this.activity.dp(680)), View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
