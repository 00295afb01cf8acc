/*
 * Click handler that asks the contact details activity to show its contact dialog with the type
 * "email", passing the current text of the binding's mobileValueText view.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.ContactDetailsMBActivity;

public final class ContactEmailClickListener implements View.OnClickListener {

    public final ContactDetailsMBActivity activity;

    public ContactEmailClickListener(final ContactDetailsMBActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(final View view) {
        activity.showContactDialog(activity.binding.mobileValueText.getText().toString(), "email");
    }
}
