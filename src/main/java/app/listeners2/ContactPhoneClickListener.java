/*
 * Click handler that asks the contact details activity to show its contact dialog with the type
 * "mobile", passing the current text of the binding's emailTitleText view.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.ContactDetailsMBActivity;

public final class ContactPhoneClickListener implements View.OnClickListener {

    public final ContactDetailsMBActivity activity;

    public ContactPhoneClickListener(final ContactDetailsMBActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.showContactDialog(activity.binding.emailTitleText.getText().toString(), "mobile");
    }
}
