/*
 * Runs the online check-in lookup form, where the user enters a last name, identification type,
 * identification number and origin city. On submit it checks the four fields and builds a single
 * check-in record in the shared DataService. It registers this activity as the cart listener on
 * CyrazoManager and asks the planner client for the booking's itineraries. Replies arrive through
 * the TicketCallback and ResultCallback methods, which move to the UI thread with runOnUiThread.
 * The itinerary reply counts passengers into static counters, sets DataService.domesticTrip and
 * opens the flight details screen, while the error replies hide the loading indicator and show a
 * popup or an error screen.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.Constants;

import app.listeners.TicketCallback;
import app.listeners.ResultCallback;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.cart.ServiceRequester;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.http.response.HttpClient;
import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.listeners2.AuthFieldTextWatcher;
import app.listeners2.AuthFieldClearWatcher;
import app.listeners2.AuthSpinnerAdapter;
import app.listeners2.AuthenticationSpinnerListener;
import app.boarding.NavigationMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements both callback interfaces so CyrazoManager can report lookup results back to this
 * screen; many of the interface methods have empty bodies here and ignore their arguments.
 */
public class AuthenticationFormOLCIActivity extends Activity implements View.OnClickListener, TicketCallback, ResultCallback {
    public LinearLayout cityLayout, idLayout, idTypeLayout;
    public Spinner idTypeSpinner;
    public EditText lastNameEditText, idEditText;
    public Button submitButton;
    /**
     * Holds all cyraZoCheckinInfo.TYPES values in declaration order, so spinner row j and
     * idTypes.get(j) refer to the same entry.
     */
    public List<cyraZoCheckinInfo.TYPES> idTypes;
    /**
     * Index into idTypes, read at submit to pick the identification type; row 0 of the spinner
     * shows the prompt text instead of an enum label.
     */
    public int selectedIdType = 0;
    public ImageView backButton, menuButton;
    public TextView originTextView;
    public Context context;
    public NavigationMenu drawerMenu;
    /**
     * Static, so the counts are shared by every instance and readable without a reference to this
     * activity; onResume and onItineraryResult reset them to zero before any new count.
     */
    public static int adultCount = 0,childCount = 0, infantCount=0;
    /**
     * Points at this activity and is handed to CyrazoManager as its cartListener when the form is
     * submitted.
     */
    public TicketCallback callback;
    /**
     * Location chosen in FindLocationActivity; stays 0 until a result with a "locationid" extra
     * arrives, and is turned into a cyraZoLocationInfo at submit.
     */
    public int locationId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_form);
        context = this;
        // The drawer menu is opened by the menu button in onClick.
        drawerMenu = new NavigationMenu(this, this, true);
        ((TextView) findViewById(R.id.txtHeader)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        ((TextView) findViewById(R.id.txtSubTitle)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        ((TextView) findViewById(R.id.btnSubmit)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        this.context = this;
        callback = this;
        // Resets the shared offline flag each time this form is created.
        DataService.getInstance().offlineMode = false;
        backButton = (ImageView) findViewById(R.id.imgBack);
        menuButton = (ImageView) findViewById(R.id.imgmenu);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llDetailBlockParent);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        originTextView = (TextView) findViewById(R.id.txtoriginname);
        idTypeSpinner = (Spinner) findViewById(R.id.spinnerID);
        idEditText = (EditText) findViewById(R.id.edtId);
        lastNameEditText = (EditText) findViewById(R.id.edLastName);
        cityLayout = (LinearLayout) findViewById(R.id.llCity);
        idTypeLayout = (LinearLayout) findViewById(R.id.llIdType);
        idLayout = (LinearLayout) findViewById(R.id.llId);
        cityLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The ID field and the last name field get separate watcher classes, each constructed with
        // this activity.
        idEditText.addTextChangedListener(new AuthFieldTextWatcher(this));
        lastNameEditText.addTextChangedListener(new AuthFieldClearWatcher(this));

        // Copies the enum values into a mutable list; the label array below is sized to match it,
        // one slot per value.
        idTypes = new ArrayList<cyraZoCheckinInfo.TYPES>(Arrays.asList(cyraZoCheckinInfo.TYPES.values()));
        String[] data = new String[idTypes.size()];

        // Row 0 always shows the prompt, whatever enum value sits at index 0; the other rows show
        // the enum's toString, and UNKNOWN gets no label of its own.
        for (int j = 0; j < idTypes.size(); j++) {
            if (j == 0) {
                data[0] = "Choose  Identification Type*";
            } else {
                if (!idTypes.get(j).equals(cyraZoCheckinInfo.TYPES.UNKNOWN)) {
                    data[j] = idTypes.get(j).toString();
                }
            }
        }

        // The adapter receives both the activity and the data array of labels, and uses
        // spinner_layout for the closed and the drop-down views.
        ArrayAdapter<String> languageArrayAdapter = new AuthSpinnerAdapter(this, AuthenticationFormOLCIActivity.this, R.layout.spinner_layout, data);
        languageArrayAdapter.setDropDownViewResource(R.layout.spinner_layout);
        idTypeSpinner.setAdapter(languageArrayAdapter);
        // The selection listener is given this activity and is expected to update the form from
        // the chosen row.
        idTypeSpinner.setOnItemSelectedListener(new AuthenticationSpinnerListener(this));
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the passenger counts each time the form comes to the front, so counts from an
        // earlier lookup do not carry over while the form is shown.
        AuthenticationFormOLCIActivity.adultCount = 0;
        AuthenticationFormOLCIActivity.childCount = 0;
        AuthenticationFormOLCIActivity.infantCount = 0;
        DataService.getInstance();
    }

    /**
     * Validates one field of the form and marks it as valid or erroneous:
     * 0 last name, 1 identification number, 2 origin city, 3 identification type.
     **/
    public final boolean validateField(int field) {


        switch (field) {
            case 0: {
                // The regex runs on the untrimmed text and allows only letters, whitespace and
                // apostrophes, with no space at either end; "O'Neil" passes, " Smith" fails the
                // lookahead, and "A" fails the length test of more than one trimmed character.
                if (lastNameEditText != null && lastNameEditText.getText().toString().trim().length() > 1 && lastNameEditText.getText().toString().matches("^(?! )[a-zA-Z\\s']*(?<! )$")) {
                    // Valid styling uses theme colours and a white background; the invalid branch
                    // changes only the hint colour and background, so typed text keeps its current
                    // colour.
                    lastNameEditText.setTextColor(getResources().getColor(R.color.colortheme));
                    lastNameEditText.setHintTextColor(getResources().getColor(R.color.colortheme));
                    lastNameEditText.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                    return true;
                } else {
                    lastNameEditText.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    lastNameEditText.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                }
                return false;

            }

            case 1: {
                // Only length is checked, at least 6 characters after trimming: "AB1234" passes
                // and "12345" fails, with any characters allowed.
                if (idEditText != null && idEditText.getText().toString().trim().length() >= 6) {
                    idEditText.setTextColor(getResources().getColor(R.color.colortheme));
                    idEditText.setHintTextColor(getResources().getColor(R.color.colortheme));
                    idEditText.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                    return true;
                } else {
                    idEditText.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    idEditText.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                }
                return false;

            }
            // This case reads only idLayout's visibility: visible or invisible counts as valid,
            // GONE as invalid. It recolours the spinner's first child view either way.
            case 3: {
                if (idLayout.getVisibility() != View.GONE) {
                    ((TextView) idTypeSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorthem));
                    idTypeLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                    return true;
                } else {
                    ((TextView) idTypeSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorerrortext));
                    idTypeLayout.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                }

                return false;
            }
            case 2: {
                // Passes when the origin text is non-empty after trimming; that text is set only
                // by the location picker result in onActivityResult.
                if (originTextView != null && originTextView.getText().toString().trim().length() > 0) {
                    originTextView.setTextColor(getResources().getColor(R.color.colortheme));
                    originTextView.setHintTextColor(getResources().getColor(R.color.colortheme));
                    cityLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));

                    return true;
                } else {
                    originTextView.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    cityLayout.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                }
                return false;
            }
            // Any field number other than 0 to 3 returns false and leaves every view unstyled.
            default:
                return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the previous origin and locationId
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            switch (requestCode) {
                case Constants.kFindLocationRequestCode:
                    // Shows the picked city as name followed by short name in brackets, e.g. name
                    // "Lisbon" and shortname "LIS" give "Lisbon (LIS)".
                    originTextView.setText(data.getStringExtra("name") + " (" + data.getStringExtra("shortname") + ")");
                    locationId = data.getIntExtra("locationid", 0);
                    // Applies the same styling as a valid origin, which clears any error highlight
                    // left by an earlier failed submit.
                    originTextView.setTextColor(getResources().getColor(R.color.colortheme));
                    originTextView.setHintTextColor(getResources().getColor(R.color.colortheme));
                    cityLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgmenu:
                drawerMenu.toggleDrawer(true);
                break;
            case R.id.imgBack:
                // Goes back to the flight search screen and finishes this activity so it is not
                // left in the back stack.
                Intent intent = new Intent(AuthenticationFormOLCIActivity.this, SearchFlightActivity.class);
                startActivity(intent);
                AuthenticationFormOLCIActivity.this.finish();
                break;
            case R.id.llCity:
                intent = new Intent(AuthenticationFormOLCIActivity.this, FindLocationActivity.class);
                // Passes an extra to the location picker under the key "NoRecent", with the same
                // text as its value.
                intent.putExtra("NoRecent", "NoRecent");
                // The picker's reply comes back to onActivityResult under
                // kFindLocationRequestCode.
                startActivityForResult(intent, Constants.kFindLocationRequestCode);
                break;
            case R.id.btnSubmit:
                // Routes the coming itinerary reply to this activity through cartListener and
                // clears CyrazoManager's other listener.
                callback = AuthenticationFormOLCIActivity.this;
                CyrazoManager.getInstance().cartListener = callback;
                CyrazoManager.getInstance().listener = null;
                // Checks run in the order origin, last name, ID, ID type, and && stops at the
                // first failure, so only fields up to that point are restyled; e.g. an empty
                // origin highlights only the city row.
                if (validateField(2) && validateField(0) && validateField(1) && validateField(3)) {
                    CommonHelper.getInstance().showLoading(context);
                    // Last name is trimmed and upper-cased, e.g. "  smith " becomes "SMITH". The
                    // type comes from selectedIdType, and the location is built from locationId
                    // and the DataService database.
                    cyraZoCheckinInfo checkin = new cyraZoCheckinInfo(idTypes.get(selectedIdType), idEditText.getText().toString().trim(), lastNameEditText.getText().toString().trim().toUpperCase(), cyraZoLocationInfo.produceInfo(locationId, DataService.getInstance().database.database));
                    // Replaces DataService.checkins with a one-element array, dropping any record
                    // from an earlier lookup.
                    DataService.getInstance().checkins = new cyraZoCheckinInfo[1];
                    DataService.getInstance().checkins[0] = checkin;
                    // request the itineraries of the entered booking
                    ServiceRequester serviceRequester = ServiceRequester.getInstance();
                    cyraZoCheckinInfo[] checkins = DataService.getInstance().checkins;
                    TicketCallback listener = callback;
                    CyrazoManager.getInstance().cartListener = listener;
                    try {
                        // The chained assignment stores the manager's client in
                        // ServiceRequester.service and also keeps it locally for the call below.
                        PlannerContext client = serviceRequester.service = CyrazoManager.getInstance().client;
                        MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext());
                        // The reply is expected through this class's callbacks, which hide the
                        // loading indicator shown above; an exception thrown here is only printed.
                        client.getItineraries(checkins, DataService.getInstance().getRetailClientInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void processResponse(Exception exception, HttpClient httpClient, PlannerContext client) {
        // UI work is posted to the main thread because these callbacks may run on another thread;
        // it hides the loading indicator, then shows the add-to-cart error popup in llContainer,
        // and any exception from the popup is swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    ErrorPopup errorPopup = new ErrorPopup();
                    errorPopup.showErrorPopup(AuthenticationFormOLCIActivity.this, getString(R.string.addtocarterr), findViewById(R.id.llContainer), 0);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void processResponse(Boolean result, HttpClient httpClient, PlannerContext client) {

    }

    /**
     * Handles a successful lookup; the code argument is not read by the body.
     */
    @Override
    public void onItineraryResult(final int code, final cyraZoItinerarieInfo[] itineraries, HttpClient httpClient, PlannerContext client) {
        AuthenticationFormOLCIActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                AuthenticationFormOLCIActivity.adultCount = 0;
                AuthenticationFormOLCIActivity.childCount = 0;
                AuthenticationFormOLCIActivity.infantCount = 0;
                // Only the first itinerary's travellers are counted; a null or empty array skips
                // counting, but the details screen is still opened below.
                if (itineraries != null && itineraries.length > 0) {
                    cyraZoTravelerInfo[] passengers = itineraries[0].getTravellers();
                    // When the first traveller has an email, its string form from getString("") is
                    // stored as DataService.searchQuery.
                    if (passengers[0].getEmail() != null && passengers[0].getEmail().getString("") != null) {
                        DataService.getInstance().searchQuery = passengers[0].getEmail().getString("").toString();
                    }
                    // Each traveller adds to at most one counter by passenger type, e.g. ADULT,
                    // ADULT, INFANT gives adultCount 2, childCount 0 and infantCount 1; other
                    // types are not counted.
                    for (int i = 0; i < passengers.length; i++) {
                        if (passengers[i].getPassengerType() == cyraZoPassengerInfo.TYPES.ADULT) {
                            AuthenticationFormOLCIActivity.adultCount++;
                        }
                        if (passengers[i].getPassengerType() == cyraZoPassengerInfo.TYPES.CHILD) {
                            AuthenticationFormOLCIActivity.childCount++;
                        }
                        if (passengers[i].getPassengerType() == cyraZoPassengerInfo.TYPES.INFANT) {
                            AuthenticationFormOLCIActivity.infantCount++;
                        }
                    }
                }
                // The domestic check reads DataService.itineraries rather than the callback
                // argument and needs at least one itinerary with at least one journey; otherwise
                // domesticTrip keeps its previous value.
                if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0 && DataService.getInstance().itineraries[0].getJourneys() != null && DataService.getInstance().itineraries[0].getJourneys().length > 0) {
                    // With several trips the first trip's origin country is compared with the last
                    // trip's destination country; for trips A to B and B to C, A's country is
                    // compared with C's.
                    if (DataService.getInstance().itineraries[0].getJourneys()[0].getTrips().length > 1) {
                        if (DataService.getInstance().itineraries[0].getJourneys()[0].getTrips()[0].getOrigin().getCountryID() == DataService.getInstance().itineraries[0].getJourneys()[0].getTrips()[DataService.getInstance().itineraries[0].getJourneys()[0].getTrips().length - 1].getDestination().getCountryID()) {
                            DataService.getInstance().domesticTrip = true;
                        } else {
                            DataService.getInstance().domesticTrip = false;
                        }
                    } else {

                        // With one trip its own origin and destination countries are compared;
                        // equal IDs mark the trip as domestic.
                        if (DataService.getInstance().itineraries[0].getJourneys()[0].getTrips()[0].getOrigin().getCountryID() == DataService.getInstance().itineraries[0].getJourneys()[0].getTrips()[0].getDestination().getCountryID()) {
                            DataService.getInstance().domesticTrip = true;
                        } else {
                            DataService.getInstance().domesticTrip = false;
                        }
                    }
                }


                // Opens the flight details screen without finishing this form, so back navigation
                // returns here.
                Intent newintent = new Intent(AuthenticationFormOLCIActivity.this, FlightDetailsOLCIActivity.class);
                AuthenticationFormOLCIActivity.this.startActivity(newintent);
            }
        });


    }

    @Override
    public void processResponse() {

    }

    @Override
    public void processResponse(mProfileTravelerInfo travelerInfo, HttpClient httpClient, mProfile profile) {


    }

    /**
     * Maps the service error code to extras for ErrorDisplayOLCIActivity; if building the intent
     * or starting it throws, a popup with the generic error message is shown instead.
     */
    @Override
    public void processResponse(final HttpClient httpClient, PlannerContext client, final int errorCode, String desc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonHelper.getInstance().hideLoading();
                    Intent intent = new Intent(AuthenticationFormOLCIActivity.this, ErrorDisplayOLCIActivity.class);
                    // Codes 71, 72 and 73 each use their own title and description strings, code
                    // 74 uses title 73 with description 74, and any other code sends the generic
                    // error message with error code "71".
                    if (errorCode == 71) {
                        intent.putExtra("errortitle", getString(R.string.lbl_title71));
                        intent.putExtra("errordesc", getString(R.string.lbl_desc71));
                        intent.putExtra("errorcode", "71");
                    } else if (errorCode == 72) {
                        intent.putExtra("errortitle", getString(R.string.lbl_title72));
                        intent.putExtra("errordesc", getString(R.string.lbl_desc72));
                        intent.putExtra("errorcode", "72");
                    } else if (errorCode == 73) {
                        intent.putExtra("errortitle", getString(R.string.lbl_title73));
                        intent.putExtra("errordesc", getString(R.string.lbl_desc73));
                        intent.putExtra("errorcode", "73");
                    } else if (errorCode == 74) {
                        intent.putExtra("errortitle", getString(R.string.lbl_title73));
                        intent.putExtra("errordesc", getString(R.string.lbl_desc74));
                        intent.putExtra("errorcode", "74");
                    } else {
                        intent.putExtra("errordesc", getString(R.string.errormsg));
                        intent.putExtra("errordesc", getString(R.string.errormsg));
                        intent.putExtra("errorcode", "71");

                    }

                    AuthenticationFormOLCIActivity.this.startActivity(intent);
                } catch (Exception e) {
                    ErrorPopup errorPopup = new ErrorPopup();
                    errorPopup.showErrorPopup(AuthenticationFormOLCIActivity.this, getString(R.string.errormsg), findViewById(R.id.llContainer), 0);
                    e.printStackTrace();
                }
            }
        });
        return;

    }

    @Override
    public void processResponse(mProfileAddressInfo addressInfo, HttpClient httpClient, mProfile profile) {
        return;

    }

    /**
     * The personal info reply only hides the loading indicator on the UI thread.
     */
    @Override
    public void processResponse(mProfilePersonalInfo personalInfo, HttpClient httpClient, mProfile profile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(cyraZoOrderInfo orderInfo) {
        return;

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] travelProducts, HttpClient httpClient, PlannerContext client) {
        return;

    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] journeys) {
        return;

    }

    /**
     * The final copy lets the Runnable capture the results array.
     */
    @Override
    public void processResponse(TypedMap<String, Object>[] results, HttpClient httpClient, PlannerContext client) {
        final TypedMap<String, Object>[] errorArg = results;
        runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    // A first result whose "code" parses to 1 shows the login-required message,
                    // and any other code shows the add-to-cart error; a parse failure or an empty
                    // array throws into the empty catch, so no popup appears.
                    if (errorArg != null && errorArg[0].containsKey("code") && Integer.parseInt(errorArg[0].get("code").toString()) == 1) {
                        ErrorPopup errorPopup = new ErrorPopup();
                        errorPopup.showErrorPopup(AuthenticationFormOLCIActivity.this, getString(R.string.error_msg_login_require), findViewById(R.id.llContainer), 0);
                    } else {
                        ErrorPopup errorPopup = new ErrorPopup();
                        errorPopup.showErrorPopup(AuthenticationFormOLCIActivity.this, getString(R.string.addtocarterr), findViewById(R.id.llContainer), 0);
                    }
                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * Always hides the loading indicator and then tries to show the add-to-cart error popup,
     * whatever the result map holds.
     */
    @Override
    public void processResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile profile) {
        runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    ErrorPopup errorPopup = new ErrorPopup();
                    errorPopup.showErrorPopup(AuthenticationFormOLCIActivity.this, getString(R.string.addtocarterr), findViewById(R.id.llContainer), 0);
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Address list replies are ignored by this screen.
     */
    @Override
    public void processResponse(mProfileAddressInfo[] addresses, HttpClient httpClient, mProfile profile) {
        return;

    }

    /**
     * Traveller list replies are ignored by this screen.
     */
    @Override
    public void processResponse(mProfileTravelerInfo[] travelers, HttpClient httpClient, mProfile profile) {
        return;

    }

    /**
     * Ticket loading and result code replies return at once without touching the UI.
     */
    @Override
    public void onTicketsLoaded(cyraZoAirlineTicketInfo[] tickets, HttpClient httpClient, PlannerContext client) {
        return;

    }

    @Override
    public void onResultCode(int resultCode, HttpClient httpClient, PlannerContext client) {
        return;

    }

    /**
     * Payment callbacks return at once; this form takes no part in payment.
     */
    @Override
    public void processResponse(final mPointAccountInfo pointAccountInfo, final ArrayList<mPointStoredCardInfo> pointStoredCardInfos, final PaymentSession paymentSession) {
        return;
    }

    @Override
    public void processResponse(final mPointCardInfo pointCardInfo, final PaymentSession paymentSession, final int i) {
        return;
    }

    @Override
    public void processResponse(final mPointTxnInfo pointTxnInfo, final int i) {
        return;
    }

    /**
     * Paging replies of stored cards are ignored.
     */
    @Override
    public void processResponse(boolean isMore, ArrayList<mPointCardInfo> moreItens) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] travelProducts) {

    }

    /**
     * Traffic replies are ignored, so the loading indicator is not hidden by this path.
     */
    @Override
    public void processResponse(cyraZoTrafficInfo[] traffics, HttpClient httpClient,
                                PlannerContext client) {

    }

}
