/*
 * Click handler that confirms a mobile number and saves it to the user's profile. It closes the
 * dialog, shows a loader and builds a validated mobile entry from SignUpDetailsActivity's previous
 * number and country id. It then builds a new personal info object around a single contact that
 * pairs this mobile with the current contact's email, type and name. With no connectivity it opens
 * the network error screen; otherwise it saves the profile through ProfileService.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.NetworkErrorActivity;
import com.valrelor.od.app.activity.SignUpDetailsActivity;
import com.valrelor.od.app.activity.VerificationScreenActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.NetworkUtils;
import app.cyrazo.TypedMap;

public class VerificationSubmitListener implements View.OnClickListener {

    public final VerificationScreenActivity activity;
    public final Dialog dialog;
    public final Context context;

    public VerificationSubmitListener(final VerificationScreenActivity activity,
                                      final Dialog dialog, final Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        if (dialog.isShowing()) {
            if(dialog != null) {
                dialog.dismiss();
            }
        }

        // The loader is shown here and not hidden anywhere in this method, on either branch below.
        CommonHelper.getInstance().showLoading(context);
        // The map is built as a TypedMap so the later cast to TypedMap<String, Object> holds.
        // Being a LinkedHashMap, it keeps the order in which the entries were inserted.
        final LinkedHashMap map = new TypedMap<>();
        map.put("number", SignUpDetailsActivity.previousMobileNumber);
        map.put("countryId",
                SignUpDetailsActivity.previousMobileCountryId);
        // validated is stored as Boolean true, marking the previous number as confirmed before the
        // map goes to mProfileMobileInfo.produceInfo.
        map.put("validated", true);
        // The returned contact must be non-null, because its email, type and name are read on the
        // next lines.
        mProfileContactInfo contact = ProfileService.getInstance().getPersonalContact(VerificationScreenActivity.personalInfo);
        // The new list holds only this one contact, so the saved copy carries exactly one contact
        // entry.
        ArrayList<mProfileContactInfo> contacts = new ArrayList<>();
        contacts.add(new mProfileContactInfo(contact.getEmail(), mProfileMobileInfo.produceInfo((TypedMap<String, Object>) map),
                contact.getType(), contact.getName()));

        // Copies every field of the stored personal info, with that mobile number in its contact,
        // and passes null as the final argument.
        final mProfilePersonalInfo pInfo = new mProfilePersonalInfo(
                VerificationScreenActivity.personalInfo.getId(), VerificationScreenActivity.personalInfo.getFirstName(),
                VerificationScreenActivity.personalInfo.getLastName(), VerificationScreenActivity.personalInfo.getGender(),
                VerificationScreenActivity.personalInfo.getTitle(), VerificationScreenActivity.personalInfo.getDateOfBirth(),
                VerificationScreenActivity.personalInfo.getPushId(), VerificationScreenActivity.personalInfo.getPassword(),
                VerificationScreenActivity.personalInfo.getExternalId(),
                VerificationScreenActivity.personalInfo.getCountryId(), contacts,
                VerificationScreenActivity.personalInfo.getAcceptances(),
                VerificationScreenActivity.personalInfo.getGuest(),
                VerificationScreenActivity.personalInfo.getSocialProfiles(),
                VerificationScreenActivity.personalInfo.getDocuments(),
                VerificationScreenActivity.personalInfo.getLoyaltyInfo(),
                VerificationScreenActivity.personalInfo.getAddresses(), null);
        // A status of 0 shows the network error screen titled for verification, and the built
        // profile is not sent.
        if (NetworkUtils.getConnectivityStatus(activity) == 0) {
            final Intent intent = new Intent(activity, NetworkErrorActivity.class);
            intent.putExtra("title", activity.getString(R.string.title_activity_verification));
            activity.startActivity(intent);
        } else {
            // The save result is delivered to activity.callback. false is passed as the second
            // argument.
            ProfileService.getInstance().saveProfile(pInfo, false, activity.callback);
        }
    }
}
