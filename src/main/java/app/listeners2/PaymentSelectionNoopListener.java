/*
 * Accepts item selection events from a payment screen spinner and ignores both the selection and
 * the nothing-selected callbacks, so attaching it only replaces any earlier listener.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.valrelor.od.app.activity.PaymentScreenActivity;

public class PaymentSelectionNoopListener  implements AdapterView.OnItemSelectedListener {
    public final PaymentScreenActivity activity;

    public PaymentSelectionNoopListener(PaymentScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Selection needs no handling here.
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
