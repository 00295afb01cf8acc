/*
 * Builds a single check-in request from the locally saved profile and sends it to retrieve
 * bookings. retrieveBooking takes the mobile number, email, first social profile id and last name
 * from the profile and wraps them in a TYPE2 cyraZoCheckinInfo. It stores that request in
 * DataService.checkins, MyBookingListActivity.checkinType and ItineraryHelper.checkinInfo before
 * JourneyManager.sendCheckin is called with the callback. Without a saved profile it only logs an
 * error and does not call the callback.
 */
package app.myb.booking.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import app.boarding.ItineraryHelper;
import app.cart.DataService;
import app.cart.JourneyManager;
import app.cart.ProfileManager;
import app.cart.ProfileService;
import app.listeners.ItineraryCallback;

import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoEmailInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoMobileInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo.TYPES;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;

import java.util.ArrayList;

/**
 * This retrieve will get check in info for booking only
 */
public final class BookingRetrieveViewModel extends AndroidViewModel {

    /** Instantiates a new booking retrieve view model. */
    public BookingRetrieveViewModel(Application application) {
        super(application);
        ArrayList<String> progressBarMessage = new ArrayList<>();
    }

    /**
     * The profile's personal contact must have a mobile and an email; a null for either throws
     * NullPointerException before anything is sent.
     */
    public final void retrieveBooking(ItineraryCallback _responseHelperMYB) {
        //extract profile and do checkin
        mProfilePersonalInfo primaryPassenger = ProfileManager.getInstance().loadSavedProfile();
        if (primaryPassenger != null) {

            //mobile
            int mobileCountryId = ProfileService.getInstance().getPersonalContact(primaryPassenger).getMobile().getCountryId();
            mProfileMobileInfo mobile = ProfileService.getInstance().getPersonalContact(primaryPassenger).getMobile();
            long mobileNumber = mobile.getNumber();
            cyraZoMobileInfo retailMobileInfo = new cyraZoMobileInfo(mobileCountryId, mobileNumber, true);

            //email
            mProfileEmailInfo email = ProfileService.getInstance().getPersonalContact(primaryPassenger).getEmail();
            String emailAddress = email.getAddress();
            cyraZoEmailInfo retailEmailInfo = new cyraZoEmailInfo(emailAddress, true);

            //socialprofile
            TYPES bookingreftype = TYPES.TYPE2;
            // Takes the first social profile's id as the booking reference; a profile with an
            // empty social list has no booking reference.
            String bookingreftypesocialProfileInfo = primaryPassenger.getSocialProfiles().isEmpty() ? null
                    : primaryPassenger.getSocialProfiles().get(0).getSocialId();

            String lastName = primaryPassenger.getLastName();
            cyraZoCheckinInfo retailcheckin = new cyraZoCheckinInfo(bookingreftype, retailEmailInfo, retailMobileInfo, bookingreftypesocialProfileInfo, lastName, null);
            // Replaces any earlier check-in array with one that holds exactly this request.
            DataService.getInstance().checkins = new cyraZoCheckinInfo[1];
            DataService.getInstance().checkins[0] = retailcheckin;
            // These shared fields are set before the send, so they already hold this request while
            // sendCheckin runs and when its callback fires.
            MyBookingListActivity.checkinType = TYPES.TYPE2;
            ItineraryHelper.checkinInfo = retailcheckin;
            // The one-element array is sent together with the caller's callback, which receives
            // the result.
            JourneyManager.getInstance().sendCheckin(DataService.getInstance().checkins, _responseHelperMYB);

        } else {
            //no profile available.
            Log.e("callRetrieveBooking", " unparseable date");
        }
    }
}
