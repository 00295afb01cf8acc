/*
 * Click handler for the contact details screen. It runs the itinerary helper's contact-details
 * check, then opens the booking details screen and finishes the current one. If the check throws,
 * the exception is printed and navigation is skipped, so the user stays on this screen.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.boarding.ItineraryHelper;
import com.valrelor.od.app.activity.BookingDetailsMBActivity;
import com.valrelor.od.app.activity.ContactDetailsMBActivity;

public final class ContactDetailsClickListener implements View.OnClickListener {
    public final ContactDetailsMBActivity activity;
    @Override public final void onClick(View v){
        Activity insideThisActivity = this.activity;
        try {
            ItineraryHelper.INSTANCE.checkContactDetails();
            Intent intent = new Intent(insideThisActivity, BookingDetailsMBActivity.class);
            insideThisActivity.startActivity(intent);
            insideThisActivity.finish();
        } catch(Exception ex){ ex.printStackTrace(); }
    }

    public ContactDetailsClickListener(ContactDetailsMBActivity contactDetailsMBActivity) {
        super();
        this.activity = contactDetailsMBActivity;
    }
}
