/*
 * Item-click listener for the bank selection screen; its constructor keeps no reference to the
 * activity and a click runs no code.
 */
package g.i.a.a.b.bankselect;

import android.view.View;
import android.widget.AdapterView;

import com.valrelor.od.app.activity.fpxPayment.SelectBankActivity;

public class BankItemClickListener implements AdapterView.OnItemClickListener {

    public BankItemClickListener(SelectBankActivity bankActivity) {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)  {

    }

}
