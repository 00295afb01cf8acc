/*
 * Turns a span of text on the booking-details screen into a link that opens the contact screen on
 * top of it.
 */
package app.listeners2;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valrelor.od.app.activity.BookingDetailsMBActivity;
import com.valrelor.od.app.activity.ContactUsActivity;

public class ContactUsClickableSpan extends ClickableSpan {
    public final BookingDetailsMBActivity activity;

    public ContactUsClickableSpan(BookingDetailsMBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Booking details is not finished, so Back returns to it.
        Intent startActivityIntent = new Intent(activity, ContactUsActivity.class);
        activity.startActivity(startActivityIntent);
    }
}
