/*
 * Records a radio tap in the bank list and redraws the list. A checked button stores its row as
 * both the adapter's selection and the shared selection. Otherwise only the adapter's selection is
 * cleared to -1. notifyDataSetChanged then lets getView reapply the checks.
 */
package g.i.a.a.b.bankselect;

import android.view.View;
import android.widget.RadioButton;

import app.cart.DataService;

public class RadioClickListener implements View.OnClickListener {

    public final int position;
    public final BankListAdapter2 adapter;
    public final RadioButton button;

    public RadioClickListener(BankListAdapter2 adapter, RadioButton button, int position) {
        this.adapter = adapter;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (button.isChecked()) {
            adapter.selectedPosition = position;
            DataService.getInstance().selectedBankPosition = position;
        } else {
            adapter.selectedPosition = -1;
        }
        adapter.notifyDataSetChanged();
    }
}
