/*
 * Click handler that only dismisses the dialog it was built with, leaving the payment screen and
 * its inputs as they are.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.PaymentScreenActivity;

public class PaymentDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public PaymentDismissListener(PaymentScreenActivity activity, Dialog dialog){
        this.dialog = dialog;
    }
    @Override public void onClick(View v){
        dialog.dismiss();
    }
}
