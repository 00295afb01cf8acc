/*
 * Marks a bank as the selection when its row's toggle becomes checked. It checks the holder's
 * radio button and reads the toggled button's tag as the list index. Every item in the adapter's
 * list is rebuilt as a new BankCardInfo, the matching index is recorded in
 * DataService.selectedBankPosition, and the adapter's selection listener is told.
 */
package g.i.a.a.b.bankselect;

import android.widget.CompoundButton;

import app.cart.DataService;

import java.util.ArrayList;

public final class BankCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final BankListAdapter adapter;
    public final BankListAdapter.BankViewHolder holder;

    public BankCheckedChangeListener(BankListAdapter bankListAdapter, BankListAdapter.BankViewHolder holder) {
        this.adapter = bankListAdapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            holder.radioButton.setChecked(true);
            String tag = compoundButton.getTag().toString();
            ArrayList<BankCardInfo> bankList = adapter.getItems();
            // The tag must hold a decimal index, or parseInt throws NumberFormatException; an
            // index outside the list records no position.
            int selected = Integer.parseInt(tag);
            int size = bankList.size();
            // Mark only the tapped bank as selected
            for (int i = 0; i < size; i++) {
                if (selected == i) {
                    bankList.set(i, new BankCardInfo(bankList.get(i).displayName, bankList.get(i).issuingBank, bankList.get(i).logoUrl, true, bankList.get(i).paymentMethod));
                    DataService.getInstance().selectedBankPosition = i;
                } else {
                    bankList.set(i, new BankCardInfo(bankList.get(i).displayName, bankList.get(i).issuingBank, bankList.get(i).logoUrl, false, bankList.get(i).paymentMethod));
                }
            }
            // Any exception from the selection listener is printed and swallowed, so the rebuilt
            // list and stored position stay in place.
            try {
                adapter.selectionListener.onSelectionChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
