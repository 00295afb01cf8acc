/*
 * Confirm handler for clearing the payment form. It empties the expiry, number, name and CVV
 * inputs, unticks the traveler checkbox, moves focus back to the card number field and closes the
 * dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.PaymentScreenActivity;

public class PaymentClearClickListener implements View.OnClickListener {
    public final PaymentScreenActivity activity;
    public final Dialog dialog;
    public PaymentClearClickListener(PaymentScreenActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override public void onClick(View v){
        activity.cardExpiryInput.setText(""); activity.cardNumberInput.setText(""); activity.cardNameInput.setText(""); activity.cardCvvInput.setText("");
        activity.travelerCheckBox.setChecked(false);
        activity.cardNumberInput.requestFocus(); dialog.dismiss();
    }
}
