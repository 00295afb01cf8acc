/*
 * Click handler that only dismisses the given dialog; the meals adapter argument is accepted but
 * not stored.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(MealsAdapter mealsAdapter,Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
