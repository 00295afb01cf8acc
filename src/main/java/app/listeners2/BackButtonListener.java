/*
 * Click handler that makes a view act like the back key on the contact details screen by calling
 * the activity's onBackPressed.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.ContactDetailsMBActivity;

public final class BackButtonListener implements View.OnClickListener {
	public final ContactDetailsMBActivity activity;

    public BackButtonListener(final ContactDetailsMBActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void onClick(final View view) {
    	activity .onBackPressed();
    }
}
