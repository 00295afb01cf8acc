/*
 * Shows and edits the contact details of the first traveler on the first itinerary held by
 * DataService. onCreate fills the PassengerFormViewModel from that traveler. It also builds sorted
 * country name, ISD code and ID arrays for a spinner adapter, and sets whether the go-back button
 * is enabled. showContactDialog opens a dialog for one contact type, checks the input, and builds
 * a create or update contact record. It then submits a rebuilt traveler through JourneyManager,
 * with this activity as the callback. The callback methods hide the loading indicator, then either
 * relaunch the activity so it reloads the saved contact or show an error popup.
 */
package com.valrelor.od.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoContactInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoEmailInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoMobileInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;

import androidx.fragment.app.FragmentActivity;

import app.databinding.ContactDetailsBindingBase;
import app.cart.DataService;
import app.cart.JourneyManager;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.InputValidator;
import sdk.mretail.core.PlannerContext;
import app.addons.ui.PassengerFormViewModel;
import app.listeners2.CountryNameComparator2;
import app.listeners2.ContactEmailClickListener;
import app.listeners2.ContactPhoneClickListener;
import app.listeners2.BackButtonListener;
import app.listeners2.ContactDetailsClickListener;
import app.ui.adapter.CodeSpinnerAdapter;
import app.boarding.ItineraryHelper;
import app.listeners.ItineraryCallback;
import app.http.response.HttpClient;

import java.util.ArrayList;
import java.util.Collections;

public class ContactDetailsMBActivity extends FragmentActivity implements View.OnClickListener, ItineraryCallback {


    /**
     * Form state bound to the layout; onCreate fills its travelers, contact values, valid flag and
     * context before handing it to the binding.
     */
    public PassengerFormViewModel viewModel;
    /**
     * Country IDs in the same sorted order as names and codes, so one spinner position indexes all
     * three arrays; the OK handler reads the chosen country ID by the selected position.
     */
    public int[] countryIds;
    /**
     * ISD codes as strings, in the same order as names.
     */
    public String[] codes;
    /**
     * Country names after capitalizing and title-casing, in sorted order; the adapter shows these.
     */
    public String[] names;
    /**
     * Built once in onCreate and reused by each dialog's spinner, so showContactDialog depends on
     * onCreate having run first.
     */
    public CodeSpinnerAdapter adapter;
    /**
     * Filled with the same IDs as countryIds, in the same order.
     */
    public int[] countryIdsAlt;
    /**
     * Set on each showContactDialog call and read when OK is pressed, so it reflects the most
     * recently opened dialog.
     */
    public cyraZoContactInfo.ACTIONS action = null;
    /**
     * Position of the country named by R.string.malaysia in the sorted list; it stays 0 when no
     * name matches, so the spinner then starts at the first entry.
     */
    public int malaysiaIndex;
    /**
     * Read from the launching intent; when true, onCreate shows the success alert.
     */
    public boolean dontShowSuccess = false;
    /**
     * Read from the launching intent; when true, it gates the go-back button on contact flags and
     * chooses how onItinerariesLoaded relaunches.
     */
    public boolean fromBooking = false;
    /**
     * Replaced each time a dialog opens; both the mobile TextWatcher and the OK handler read the
     * selection from it.
     */
    public Spinner isdSpinner;
    public ContactDetailsBindingBase binding;
    /**
     * Set to this in showContactDialog and passed to submitTravelers and sendCheckin, so results
     * come back to this activity's callback methods.
     */
    public ItineraryCallback callback;
    /**
     * onCreate creates one dialog, but each showContactDialog call replaces it with a new one; the
     * OK, cross and error paths dismiss whichever dialog is current.
     */
    public Dialog dialog = null;


    /**
     * value1 is the value shown now for the contact; a type of "mobile", compared without case,
     * opens the phone form, and any other type opens the email form.
     */
    public final void showContactDialog(String value1, String type) {
        dialog = new Dialog(ContactDetailsMBActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_update_add_contact_dialog);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        callback = this;

        ImageView crossImg = dialog.findViewById(R.id.imgCross);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setPaintFlags(btnCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        final EditText edEmail = dialog.findViewById(R.id.edEmail);
        final EditText txtPhoneNo = dialog.findViewById(R.id.txtphonenumber);
        Button btnOnOk = dialog.findViewById(R.id.btnOk);

        ConstraintLayout emailLayout = (ConstraintLayout) dialog.findViewById(R.id.emailLayout);
        ConstraintLayout mobileLayout = (ConstraintLayout) dialog.findViewById(R.id.mobileLayout);

        isdSpinner = (Spinner) dialog.findViewById(R.id.spinnerMobileISD);
        TextView txtHeader = dialog.findViewById(R.id.txtContactHeader);

        isdSpinner.setAdapter(adapter);
        // Drop-down width is the display width divided by 1.2; for example, a 1080 px wide display
        // gives a 900 px list.
        isdSpinner.setDropDownWidth((int) (getWindowManager().getDefaultDisplay().getWidth() / 1.2));
        isdSpinner.setSelection(malaysiaIndex);


        boolean isEmail = false;
        boolean isEdit = false;
        // The placeholder text means no contact exists yet, so a new one is created
        if (value1.contains("Not Available")) {
            // With isEdit true, the input below starts empty instead of showing the placeholder
            // value.
            isEdit = true;
            action = cyraZoContactInfo.ACTIONS.CREATE;
        } else {
            action = cyraZoContactInfo.ACTIONS.UPDATE;
        }

        // Only one of the two layouts stays visible; isEmail records which one, so the later
        // handlers read and clear the right field.
        if(type.equalsIgnoreCase("mobile")) {
            txtHeader.setText("Phone Number");
            if(isEdit) {
                txtPhoneNo.setText("");
            } else {
                txtPhoneNo.setText(value1);
            }
            emailLayout.setVisibility(View.GONE);
        } else {
            isEmail = true;
            txtHeader.setText("Email Id");
            if(isEdit) {
                edEmail.setText("");
            } else {
                edEmail.setText(value1);
            }
            mobileLayout.setVisibility(View.GONE);
        }


        edEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Calls viewModel.validateField on every edit once the text is non-empty; the result
            // is not used here, and only the OK handler acts on validity.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s != null && s.length() > 0
                        || edEmail.getText().length() > 0 && InputValidator.getInstance().isValidEmail(s)) {
                    viewModel.validateField(edEmail);
                }
            }
        });

        txtPhoneNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Calls validateMobile on every non-empty edit, passing countryIds and the spinner
                // so the check can use the selected country; the result is not used here.
                if (s != null && s.length() > 0
                        || txtPhoneNo.getText().length() > 0) {
                        viewModel.validateMobile(txtPhoneNo, countryIds, isdSpinner);
                }
            }
        });

        // Copied into a final local so the anonymous listeners below can capture it.
        final boolean isEmailFormat = isEmail;
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEmailFormat)
                    edEmail.setText("");
                else
                    txtPhoneNo.setText("");
            }
        });

        crossImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        btnOnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValid = false;
                cyraZoMobileInfo mobileInfo = null;
                cyraZoEmailInfo emailInfo = null;

                int isd = -1;
                long number = -1;
                String email = null;
                if (isEmailFormat) {
                    isValid = viewModel.validateField(edEmail);
                    if (isValid)
                        email = edEmail.getText().toString();
                } else {
                    isValid = viewModel.validateMobile(txtPhoneNo, countryIds, isdSpinner);
                    if (isValid) {
                        // The selected position maps straight into countryIds because the adapter
                        // was built from names in the same sorted order; for example, position 3
                        // yields countryIds[3].
                        isd = countryIds[isdSpinner.getSelectedItemPosition()];
                        number = Long.parseLong(txtPhoneNo.getText().toString());
                    }
                }
                if (!isValid) {
                    // nothing to do
                } else {
                    try {
                        // Always works on the first itinerary's first traveler; the request
                        // carries a one-element traveler array.
                        cyraZoTravelerInfo[] travelerInfos = DataService.getInstance().itineraries[0].getTravellers();
                        cyraZoTravelerInfo[] array = new cyraZoTravelerInfo[1];

                        cyraZoContactInfo contactInfo = null;
                        cyraZoTravelerInfo info = travelerInfos[0];
                        if (isEmailFormat) {
                            // CREATE sends no reference ID; UPDATE carries the existing record's
                            // "@referenceId". If the traveler has no existing email, emailInfo
                            // stays null, so nothing is submitted.
                            if (action == cyraZoContactInfo.ACTIONS.CREATE) {
                                emailInfo = new cyraZoEmailInfo(email, false, cyraZoContactInfo.ACTIONS.CREATE,
                                        null);
                            } else if (action == cyraZoContactInfo.ACTIONS.UPDATE) {
                                if (info.getEmail() != null)
                                    emailInfo = new cyraZoEmailInfo(email, false, cyraZoContactInfo.ACTIONS.UPDATE,
                                            info.getEmail().getString("@referenceId"));
                            }
                            if (emailInfo != null) {
                                contactInfo = new cyraZoContactInfo(5,
                                        null, emailInfo, null);
                            }

                        } else {
                            // Same create-or-update rule as the email branch: an UPDATE with no
                            // existing mobile record leaves mobileInfo null and skips the submit.
                            if (action == cyraZoContactInfo.ACTIONS.CREATE) {
                                mobileInfo = new cyraZoMobileInfo(isd, number, false, cyraZoContactInfo.ACTIONS.CREATE,
                                        null);
                            } else if (action == cyraZoContactInfo.ACTIONS.UPDATE) {
                                if (info.getMobile() != null)
                                    mobileInfo = new cyraZoMobileInfo(isd, number, false,
                                            cyraZoContactInfo.ACTIONS.UPDATE, info.getMobile().getString("@referenceId"));
                            }
                            if (mobileInfo != null) {
                                contactInfo = new cyraZoContactInfo(5,
                                        mobileInfo, null, null);
                            }
                        }
                        // The rebuilt traveler copies every other field from the current one, but
                        // its contact array holds only this single entry.
                        if (contactInfo != null)
                            array[0] = new cyraZoTravelerInfo(info.getID(), info.getProfileid(), info.getFirstName(),
                                    info.getLastName(), info.getTitle(), info.getDob(), new cyraZoContactInfo[]{contactInfo}, null,
                                    null, info.getGender(), info.getDocuments(), info.getPreferences(),
                                    info.getSeat(), info.getPassenger(), info.getExternalId(),
                                    info.getCountryId(), info.getExternalPassengerId(),
                                    info.getPassengerType(), info.getBookingClass(), info.isCheckedIn(),
                                    info.isGuest(), info.getNameNumber(), info.getLoyaltyReferenceId());

                        // Submits only when a contact record was built. The loading indicator
                        // shown here is hidden by the callback methods. The dialog closes at once,
                        // without waiting for the response.
                        if (contactInfo != null) {
                            CommonHelper.getInstance().showLoading(ContactDetailsMBActivity.this);
                            JourneyManager.getInstance().submitTravelers(DataService.getInstance().itineraries[0].getOrdernumber(), array, callback);
                            dialog.dismiss();
                        }

                    } catch (Exception e) {
                        // Any exception while building or submitting closes the dialog and shows
                        // the addtocarterr message, anchored on the llheader view.
                        e.printStackTrace();
                        dialog.dismiss();
                        ErrorPopup errorPopup = new ErrorPopup();
                        errorPopup.showErrorPopup(ContactDetailsMBActivity.this, getString(R.string.addtocarterr),
                                findViewById(R.id.llheader), 0);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Wraps all UI work in runOnUiThread, so it runs on the main thread whatever thread delivers
     * the callback.
     */
    @Override
    public void onItinerariesLoaded(int i, final cyraZoItinerarieInfo[] cyraZoItinerarieInfos, cyraZoItinerarieInfo[] cyraZoItinerarieInfos1, HttpClient httpClient, PlannerContext cyraZoClient) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if(fromBooking) {
                    // From booking, if either contact flag holds, the activity relaunches with
                    // both extras set to true. The new instance then shows the success alert and
                    // enables go-back; otherwise go-back stays disabled and dimmed.
                    if (ItineraryHelper.INSTANCE.checkContactFlag(1) || ItineraryHelper.INSTANCE.checkContactFlag(2)) {
                        finish();
                        Intent homeActivity = new Intent(ContactDetailsMBActivity .this, ContactDetailsMBActivity.class);
                        homeActivity.putExtra("DONT_SHOW_SUCCESS", true);
                        homeActivity.putExtra("FROM_BOOKING", true);
                        startActivity(homeActivity);
                    } else {
                        binding.btnGoBack.setEnabled(false);
                        binding.btnGoBack.setClickable(false);
                        binding.btnGoBack.setAlpha((float) 0.5);
                    }
                }else {
                    // Outside booking, it relaunches with the same intent plus DONT_SHOW_SUCCESS,
                    // so the new instance reloads contacts from DataService and shows the success
                    // alert.
                    finish();
                    startActivity(getIntent().putExtra("DONT_SHOW_SUCCESS", true));
                }
            }
        });
    }

    /**
     * Hides the loading indicator and shows the returned message in an error popup; exceptions
     * thrown while showing it are only printed.
     */
    @Override
    public void processResponse(HttpClient httpClient, PlannerContext cyraZoClient, final int i, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonHelper.getInstance().hideLoading();
                    ErrorPopup errorPopup = new ErrorPopup();
                    errorPopup.showErrorPopup(ContactDetailsMBActivity.this, message, findViewById(R.id.llheader), 0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Code 100 does not end the flow: it puts ItineraryHelper.checkinInfo into the first check-in
     * slot and sends the check-ins with the same callback, leaving the loading indicator up. Any
     * other code hides the indicator and shows the message.
     */
    @Override
    public void onFailure(final int code, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (code == 100) {
                        DataService.getInstance().checkins[0] = ItineraryHelper.checkinInfo;
                        JourneyManager.getInstance().sendCheckin(DataService.getInstance().checkins, callback);
                    } else {
                        CommonHelper.getInstance().hideLoading();
                        ErrorPopup errorPopup = new ErrorPopup();
                        errorPopup.showErrorPopup(ContactDetailsMBActivity.this, message, findViewById(R.id.llheader), 0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both handled IDs simply finish the activity; imgBack has no break, but it is the last case.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.btnconfirm:
                finish();
                break;
            case R.id.imgBack:
                finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to true when the intent lacks them.
        dontShowSuccess = getIntent().getBooleanExtra("DONT_SHOW_SUCCESS", true);
        fromBooking = getIntent().getBooleanExtra("FROM_BOOKING", true);
        binding = (ContactDetailsBindingBase) androidx.databinding.DataBindingUtil.setContentView(this, R.layout.layout_mb_contacts);
        viewModel = ViewModelProviders.of(this).get(PassengerFormViewModel.class);
        // Requires DataService to hold at least one itinerary; contact values are taken only when
        // that itinerary has travelers.
        viewModel.travelers = DataService.getInstance().itineraries[0].getTravellers();
        if (viewModel.travelers != null && viewModel.travelers.length > 0) {


            // Stays 0 when there is no mobile record; with a mobile it starts at -1 and becomes
            // the ISD code of the country whose ID matches the mobile's "@country-id".
            int isdCode = 0;
            if (viewModel.travelers[0].getMobile() != null) {
                // An entry named "system" at index 0 is dropped, so it never matches here.
                SparseArray<cyraZoCountryConfig> countryConfigs = cyraZoCountryConfig.produceAll(DataService.getInstance().database.database);
                if (countryConfigs.valueAt(0).getName().equalsIgnoreCase("system"))
                    countryConfigs.removeAt(0);
                isdCode = -1;
                for (int i = 0; i < countryConfigs.size(); i++) {
                    if (viewModel.travelers[0].getMobile().get("@country-id") instanceof String) {
                        viewModel.travelers[0].getMobile().get("@country-id").toString();
                    } else if (viewModel.travelers[0].getMobile().get("@country-id") instanceof Integer) {
                        viewModel.travelers[0].getMobile().getInteger("@country-id").intValue();
                    }
                    // Parses "@country-id" as an int and stops at the first config with that ID;
                    // for example, a "@country-id" of "12" picks the config whose ID is 12.
                    if (!TextUtils.isEmpty(viewModel.travelers[0].getMobile().get("@country-id").toString()) &&
                            countryConfigs.valueAt(i).getID() == Integer.parseInt(viewModel.travelers[0].getMobile().get("@country-id").toString())) {
                        isdCode = countryConfigs.valueAt(i).getISDCode();
                        break;
                    }
                }
            }
            // Mobile takes priority here: email is read only when there is no mobile, and valid
            // becomes false only when the traveler has neither. The blocks below can overwrite
            // these values.
            if (viewModel.travelers[0].getMobile() != null) {
                if (viewModel.travelers[0].getMobile().getString("") != null)
                    viewModel.mobileNumber = viewModel.travelers[0].getMobile().getString("");
                viewModel.valid = true;
            } else if (viewModel.travelers[0].getEmail() != null) {
                if (viewModel.travelers[0].getEmail().getString("") != null)
                    viewModel.email = viewModel.travelers[0].getEmail().getString("");

                viewModel.valid = true;
            } else {
                viewModel.valid = false;
            }

            if (viewModel.travelers[0].getMobile() != null) {
                if (viewModel.travelers[0].getMobile().getString("") != null) {
                    try {
                        // A matched country gives a prefix like "+65 " for ISD code 65; no match
                        // (-1) or 0 falls back to the fixed "+60 " prefix.
                        if (isdCode > 0)
                            viewModel.isdPrefix = "+" + isdCode + " ";
                        else
                            viewModel.isdPrefix = "+60 ";
                        // Overwrites the earlier mobileNumber with the value read as a long. If
                        // that read throws, the error is printed, and the prefix set just above is
                        // kept.
                        viewModel.mobileNumber = "" + viewModel.travelers[0].getMobile().getLong("");
                        viewModel.valid = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs even when a mobile exists, so the model can hold both contacts; the email is
            // stored in lower case.
            if (viewModel.travelers[0].getEmail() != null) {
                try {
                    if (viewModel.travelers[0].getEmail() != null) {
                        viewModel.email = viewModel.travelers[0].getEmail().getString("")
                                .toLowerCase();
                        viewModel.valid = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Context and contact values are set before binding, so the layout first renders a filled
        // model.
        viewModel.context = ContactDetailsMBActivity.this;
        binding.setContactDetails(viewModel);
        binding.emailButton.setOnClickListener(new ContactEmailClickListener(this));
        binding.mobileButton.setOnClickListener(new ContactPhoneClickListener(this));
        binding.imgBack.setOnClickListener(new BackButtonListener(this));
        // Prepares a dialog that ignores touches outside it; showContactDialog replaces this
        // dialog with a new one of its own.
        dialog = new Dialog(ContactDetailsMBActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_update_add_contact_dialog);
        dialog.setCanceledOnTouchOutside(false);
        SparseArray<cyraZoCountryConfig> countryConfigs = cyraZoCountryConfig.produceAll(DataService.getInstance().database.database);
        if (countryConfigs.valueAt(0).getName().equalsIgnoreCase("system"))
            countryConfigs.removeAt(0);

        // All four arrays are sized after the "system" entry is removed, matching the list built
        // below.
        codes = new String[countryConfigs.size()];
        names = new String[countryConfigs.size()];
        countryIdsAlt = new int[countryConfigs.size()];
        countryIds = new int[countryConfigs.size()];


        cyraZoCountryConfig malaysiaString = null;
        ArrayList<cyraZoCountryConfig> data = new ArrayList<>(countryConfigs.size());
        for (int i = 0; i < countryConfigs.size(); i++) {
            data.add(countryConfigs.valueAt(i));
            // Matches the Malaysia entry by exact, case-sensitive equality with the string
            // resource.
            if (data.get(i).getName().equals(getString(R.string.malaysia))) {
                malaysiaString = countryConfigs.valueAt(i);
            }
        }

        // The index is looked up after sorting, because the spinner shows the sorted order.
        Collections.sort(data, new CountryNameComparator2(this));
        if (malaysiaString != null && data.contains(malaysiaString)) {
            malaysiaIndex = data.indexOf(malaysiaString);
        }
        for (int i = 0; i < data.size(); i++) {
            String name = data.get(i).getName();
            // The first character is uppercased before toTitleCase runs on the whole name.
            names[i] = CommonHelper.getInstance().toTitleCase(name.substring(0, 1).toUpperCase() + name.substring(1));
            countryIdsAlt[i] = data.get(i).getID();
            codes[i] = data.get(i).getISDCode() + "";
            countryIds[i] = data.get(i).getID();
        }

        // Names and codes go to the adapter in the same order as countryIds, which keeps spinner
        // positions aligned.
        adapter = new CodeSpinnerAdapter(ContactDetailsMBActivity.this, R.layout.display_list_item, names, codes);
        adapter.setDropDownViewResource(R.layout.display_list_item);
        // Go-back starts disabled and dimmed to half opacity; it is enabled only when fromBooking
        // is set and contact flag 1 or 2 holds.
        binding.btnGoBack.setEnabled(false);
        binding.btnGoBack.setClickable(false);
        binding.btnGoBack.setAlpha((float) 0.5);
        if(fromBooking) {
            if (ItineraryHelper.INSTANCE.checkContactFlag(1) || ItineraryHelper.INSTANCE.checkContactFlag(2)) {
                binding.btnGoBack.setEnabled(true);
                binding.btnGoBack.setClickable(true);
                binding.btnGoBack.setAlpha((float) 1.0);
            }
        }
        // The alert appears whenever dontShowSuccess is true, including a launch without the
        // extra.
        if (dontShowSuccess) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonHelper.getInstance().showAlert( "Updated Successfully!", ContactDetailsMBActivity.this);
                }
            });
        }
        // A disabled button gets no touch clicks, so this listener acts only once the button has
        // been enabled.
        binding.btnGoBack.setOnClickListener(new ContactDetailsClickListener(this));
    }


}
