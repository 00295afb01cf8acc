/*
 * Shows the stored boarding passes for one booking in a swipeable pager and lets the user email
 * them. onCreate reads the booking reference, reprint flag, optional passenger name and exit flag
 * from the intent. It then picks a certificate set and fills certificateIds, which the pager
 * adapter turns into one BoardingPassFragment per ID. The email icon builds a dialog whose widgets
 * are kept in public fields, so the listener classes and the static validate and send methods can
 * work on them. sendTickets passes the built ticket list to ServiceRequester, and onResultCode
 * reports the outcome and closes the dialog.
 */
package com.valrelor.od.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoBoardingPassInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.valrelor.od.app.R;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.listeners.TicketCallback;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.cart.ServiceRequester;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.boarding.BoardingPassUtils;
import app.ancillary.BoardingPassFragment;
import app.listeners2.OfflineBoardingDismissListener;
import app.listeners2.OfflineBoardingFocusListener;
import app.listeners2.OfflineBoardingInverseToggleListener;
import app.listeners2.OfflineBoardingPassClickListener;
import app.listeners2.OfflineBoardingTextWatcher;
import app.listeners2.OfflineBoardingToggleListener;
import app.listeners2.OfflineFocusListener;
import app.listeners2.OfflineTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class OfflineBoardingPassFragmentActivity extends FragmentActivity implements
        View.OnClickListener, TicketCallback {

    public Context context;
    public ViewPager viewPager;
    public Button submitButton;
    /**
     * hasName limits the pager to the passenger given in the NAME extra. directExit makes submit,
     * close and back open LandingScreenActivity in a cleared task. launchReprint picks
     * DataService's reprint certificate set.
     */
    public boolean hasName = false, directExit = false, launchReprint = false;
    /**
     * Booking reference from the PNR extra; null when the extra is absent.
     */
    public String pnr = null;
    /**
     * IDs of the certificates shown, one pager page each, in the order they appear in
     * certificates.
     */
    public ArrayList<Integer> certificateIds;
    /**
     * Static, so every instance shares these two views and each onCreate reassigns them.
     */
    public static ImageView imgClose, imgEmail;
    public SparseArray<cyraZoCertificateInfo> certificates;
    public ArrayList passengerNames;
    /**
     * Replaced by a new Dialog on every email-icon tap; onResultCode dismisses the current one.
     */
    public Dialog emailDialog = null;
    public LinearLayout passengerList;
    public ImageView menuIcon;
    public RadioButton oneRadio, allRadio;
    public Button sendButton;
    public EditText singleEmailField;
    /**
     * Rebuilt on each dialog open, keyed by passenger index as a string ("0", "1", ...) in
     * passengerNames order.
     */
    public HashMap<String, EditText> emailFields;
    /**
     * Set to this activity in onCreate, passed to submitResults by sendTickets, and also
     * registered as CyrazoManager's cartListener.
     */
    public TicketCallback responseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boarding_pass_olci);
        context = this;

        imgClose = (ImageView) findViewById(R.id.imgClose);
        imgEmail = (ImageView) findViewById(R.id.imgEmail);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        imgClose.setOnClickListener(this);
        imgEmail.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The email icon is enabled at full opacity only when BoardingPassUtils reports a network
        // at launch; otherwise it is disabled and drawn at half opacity.
        if (BoardingPassUtils.getInstance().isNetworkAvailable(this)) {
            imgEmail.setEnabled(true);
            imgEmail.setAlpha(1.0F);
        } else {
            imgEmail.setEnabled(false);
            imgEmail.setAlpha((float) 0.5);
        }
        // Starts null so a missing PNR extra leaves no stale value; the extra is read through
        // toString, so any extra type is accepted.
        pnr = null;
        if (getIntent().hasExtra("PNR")) {
            pnr = getIntent().getExtras().get("PNR").toString();
        }
        if (getIntent().hasExtra("LAUNCH_REPRINT_BP")) {
            // The extra is cast to Boolean and unboxed, so it must be stored as a Boolean or this
            // cast throws.
            launchReprint = (Boolean) getIntent().getExtras().get("LAUNCH_REPRINT_BP");
        }
        String name = null;
        if (getIntent().hasExtra("NAME")) {
            name = getIntent().getExtras().get("NAME").toString();
            hasName = true;
        }
        if (getIntent().hasExtra("DIRECT_EXIT")) {
            directExit = (Boolean) getIntent().getExtras().get("DIRECT_EXIT");
        }
        // Reprint mode shows DataService's alternate certificate set; otherwise the set stored
        // under this booking reference in BoardingPassUtils is used.
        if (launchReprint) {
            certificates = DataService.getInstance().certificatesAlt;
        } else {
            certificates = BoardingPassUtils.getInstance().getOrdersByNumber()
                    .get(pnr);
        }
        // Names come from whichever set was picked, so the email dialog lists the same passengers
        // the pager shows.
        passengerNames = BoardingPassUtils.getInstance().getPassengerNames(
                certificates);
        certificateIds = new ArrayList<Integer>();
        // Without a name, every certificate is shown. With a name, only certificates whose first
        // and last boarding-pass names, joined by one space, equal it ignoring case are shown. For
        // example, first "A" and last "B" match NAME "a b". If nothing matches, the pager has no
        // pages.
        if (!hasName) {
            for (int j = 0; j < certificates.size(); j++) {
                certificateIds.add(certificates.valueAt(j).getID());
            }
        } else {
            for (int j = 0; j < certificates.size(); j++) {
                String singleName = certificates.valueAt(j)
                        .getBoardingPassInfo().getPassengerFirstName()
                        + " "
                        + certificates.valueAt(j).getBoardingPassInfo()
                        .getPassengerLastName();
                if (singleName.equalsIgnoreCase(name)) {
                    certificateIds.add(certificates.valueAt(j).getID());
                }
            }
        }

        PassengerPagerAdapter regAdapter = new PassengerPagerAdapter(
                getSupportFragmentManager());
        // The adapter reads certificateIds, so the list is filled before it is attached.
        viewPager.setAdapter(regAdapter);
        ScrollingPagerIndicator recyclerIndicator = (ScrollingPagerIndicator) findViewById(R.id.indicator);
        recyclerIndicator.attachToPager(viewPager, new ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher());
        responseListener = this;
        // Assignment replaces whatever cartListener CyrazoManager held before with this activity.
        CyrazoManager.getInstance().cartListener = responseListener;
    }

    // Pager Adapter
    public class PassengerPagerAdapter extends FragmentPagerAdapter {
        public PassengerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * One page per entry in certificateIds.
         */
        @Override
        public int getCount() {
            return certificateIds.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Each fragment gets its certificate ID as a string, plus the PNR read straight from
            // the intent extras rather than from the pnr field.
            String certId = certificateIds.get(i) + "";
            String pnr = getIntent().getExtras().get("PNR").toString();
            Bundle args = new Bundle();
            Fragment fragment = new BoardingPassFragment();
            args.putString("CERTIFICATE_ID", certId);
            args.putString("PNR", pnr);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back calls CommonHelper.finishOtherActivities first. With directExit it then starts the
        // landing screen with NEW_TASK and CLEAR_TASK, which leaves it alone in a fresh task,
        // before finishing this screen.
        CommonHelper.finishOtherActivities("");
        if (directExit) {
            Intent landingIntent = new Intent(
                    OfflineBoardingPassFragmentActivity.this,
                    LandingScreenActivity.class);
            landingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(landingIntent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit and close behave alike: go to the landing screen in a cleared task when
        // directExit is set, then finish. Unlike back, neither calls finishOtherActivities.
        if (id == R.id.btnSubmit) {
            if (directExit) {
                Intent landingIntent = new Intent(
                        OfflineBoardingPassFragmentActivity.this,
                        LandingScreenActivity.class);
                landingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(landingIntent);
            }
            finish();
        } else if (id == R.id.imgEmail) {
            emailDialog = new Dialog(this);
            emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // The dialog width comes from AppHelpers.getDisplayWidthPlus with an adjustment of
            // -20; its height wraps its content.
            int width = AppHelpers.getDisplayWidthPlus(wm, -20);
            emailDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            emailDialog.setContentView(R.layout.activity_email_boarding_pass_olci);
            TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
            Typeface quicksand_Regular = Typeface.createFromAsset(getAssets(),
                    "fonts/SourceSansPro-Semibold.ttf");
            txtHeader.setTypeface(quicksand_Regular);
            singleEmailField = (EditText) emailDialog
                    .findViewById(R.id.edSelectOne);
            oneRadio = (RadioButton) emailDialog.findViewById(R.id.rbuttonOne);
            allRadio = (RadioButton) emailDialog.findViewById(R.id.rbuttonAll);
            passengerList = (LinearLayout) emailDialog
                    .findViewById(R.id.llPassengerList);
            // With exactly one passenger, the all-passengers option is hidden and only the
            // single-address option remains.
            if (passengerNames.size() == 1) {
                allRadio.setVisibility(View.GONE);
            }
            menuIcon = (ImageView) emailDialog.findViewById(R.id.imgmenu);
            sendButton = (Button) emailDialog.findViewById(R.id.btnSend);
            // passengerNames.get(0) requires at least one passenger. The single field is prefilled
            // with that passenger's email in lower case, but only when the lookup returns
            // non-empty text.
            String singleEmail = BoardingPassUtils.getInstance()
                    .findPassengerEmail(passengerNames.get(0).toString(),
                            certificates);
            if (!TextUtils.isEmpty(singleEmail)) {
                singleEmailField.setText(singleEmail.toLowerCase());
            }
            singleEmailField
                    .setOnFocusChangeListener(new OfflineBoardingFocusListener(this));
            singleEmailField.addTextChangedListener(new OfflineBoardingTextWatcher(
                    this));
            emailFields = new HashMap<String, EditText>();
            LayoutInflater inflater = LayoutInflater.from(this);
            passengerList.removeAllViews();
            // For each passenger, one row is inflated with their name and email prefilled. Both
            // views are tagged with the index i, and the field is stored under key "i".
            if (passengerNames != null) {
                for (int i = 0; i < passengerNames.size(); i++) {
                    View mainView = inflater.inflate(
                            R.layout.email_bpass_item_layout, null);
                    TextView txtName = (TextView) mainView
                            .findViewById(R.id.txtName);
                    EditText edEmail = (EditText) mainView
                            .findViewById(R.id.edSelectOne);
                    txtName.setTag(i);
                    edEmail.setTag(i);
                    edEmail.setText(BoardingPassUtils.getInstance()
                            .findPassengerEmail(
                                    passengerNames.get(i).toString(),
                                    certificates));
                    emailFields.put(i + "", edEmail);
                    txtName.setText(passengerNames.get(i).toString());
                    edEmail.setOnFocusChangeListener(new OfflineFocusListener(
                            this));
                    edEmail.addTextChangedListener(new OfflineTextWatcher(this,
                            edEmail));
                    passengerList.addView(mainView);
                }
            }

            // Dismiss, send and the two radio toggles are handled by separate listener classes
            // that receive this activity and act on its public fields.
            menuIcon.setOnClickListener(new OfflineBoardingDismissListener(this));
            sendButton.setOnClickListener(new OfflineBoardingPassClickListener(this));
            oneRadio.setOnCheckedChangeListener(new OfflineBoardingToggleListener(this));
            allRadio.setOnCheckedChangeListener(new OfflineBoardingInverseToggleListener(this));
            emailDialog.show();
        } else if (id == R.id.imgClose) {
            if (directExit) {
                Intent landingIntent = new Intent(
                        OfflineBoardingPassFragmentActivity.this,
                        LandingScreenActivity.class);
                landingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(landingIntent);
            }
            finish();
        }
    }

    /************* SEND EMAIL START *****************/

    public static boolean validateSingleEmail(OfflineBoardingPassFragmentActivity activity) {
        // Passes when AppHelpers.getTextLength reports more than 1, so a length of 2 passes and 1
        // fails; there is no address-format check here. Passing restores theme colours for text,
        // hint and background. Failing paints the hint and background in error colours.
        if (activity.singleEmailField != null
                && AppHelpers.getTextLength(activity.singleEmailField) > 1) {
            activity.singleEmailField.setTextColor(activity.getResources().getColor(R.color.colortheme));
            activity.singleEmailField.setHintTextColor(activity
                    .getResources().getColor(R.color.colortheme));
            activity.singleEmailField
                    .setBackgroundColor(activity.getResources().getColor(
                            R.color.colorTabBg));

            return true;

        } else {
            activity.singleEmailField.setHintTextColor(activity
                    .getResources().getColor(R.color.colorerrortext));
            activity.singleEmailField
                    .setBackgroundColor(activity.getResources().getColor(
                            R.color.colorerrorbg));

            return false;
        }
    }

    public static boolean validateAllEmails(OfflineBoardingPassFragmentActivity activity) {
        // Checks passengers in order and stops at the first field of length 1 or less. Only that
        // field is marked in error colours and false is returned; later fields keep their colours.
        // A missing field also fails, without recolouring.
        if (activity.passengerNames != null) {
            for (int i = 0; i < activity.passengerNames.size(); i++) {
                EditText edEmail = activity.emailFields.get(i + "");
                if (edEmail != null && AppHelpers.getTextLength(edEmail) > 1) {
                    edEmail.setTextColor(activity.getResources().getColor(R.color.colortheme));
                    edEmail.setHintTextColor(activity.getResources().getColor(
                            R.color.colortheme));
                    edEmail.setBackgroundColor(activity.getResources().getColor(
                            R.color.colorTabBg));
                } else {
                    if (edEmail != null) {
                        edEmail.setHintTextColor(activity.getResources().getColor(
                                R.color.colorerrortext));
                        edEmail.setBackgroundColor(activity.getResources().getColor(
                                R.color.colorerrorbg));
                    }
                    return false;
                }
            }
            // All fields passed: this is true only for at least one passenger, so an empty list
            // returns false, as does a null one.
            return activity.passengerNames.size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Builds one ticket map per boarding-pass ID of each passenger and submits them all in one
     * call. For each passenger, BoardingPassUtils.findPassengerIds supplies that passenger's IDs.
     * If any step throws, the loading indicator is hidden and nothing is submitted.
     */
    public static void sendTickets(OfflineBoardingPassFragmentActivity activity, int type) {
        try {
            List<Object> ticketList = new ArrayList<Object>();
            // Uses the same certificate set the screen displays, including the reprint set.
            SparseArray<cyraZoCertificateInfo> certificatesAlt = activity.certificates;
            if (activity.passengerNames != null) {
                for (int z = 0; z < activity.passengerNames.size(); z++) {
                    String passengerFullName = activity.passengerNames.get(z)
                            .toString();
                    ArrayList<Integer> ticketIds = BoardingPassUtils
                            .getInstance().findPassengerIds(passengerFullName,
                                    certificatesAlt);
                    for (int a = 0; a < ticketIds.size(); a++) {
                        // The ticket's SEQUENCE is read from DataService's local database through
                        // cyraZoBoardingPassInfo.produceAll.
                        TypedMap<String, Object> bpassInfo = cyraZoBoardingPassInfo
                                .produceAll(ticketIds.get(a), DataService.getInstance().database.database);
                        String seq = bpassInfo.getString("SEQUENCE");
                        String email = "";
                        // Type 1 sends every ticket to the single address field. Any other type
                        // uses the passenger's own field under key z.
                        if (type == 1) {
                            email = activity.singleEmailField.getText().toString();
                        } else {
                            EditText edEmail = activity.emailFields
                                    .get(z + "");
                            email = edEmail.getText().toString();
                        }
                        // Each entry has the shape {"ticket": {"@id", "@seq", "@pax", "email"}}.
                        // @pax is 1-based, so the second passenger's tickets carry @pax 2.
                        Map<String, Map<String, Object>> ticketMap = new TypedMap<String, Map<String, Object>>();
                        ticketMap.put("ticket", new TypedMap<>());
                        ticketMap.get("ticket").put("@id", ticketIds.get(a));
                        ticketMap.get("ticket").put("@seq", seq);
                        ticketMap.get("ticket").put("@pax", z + 1);
                        ticketMap.get("ticket").put("email", email);
                        ticketList.add(ticketMap);
                    }
                }
            }
            // The list is passed through a raw ArrayList cast, together with the type, the booking
            // reference and responseListener.
            ServiceRequester.getInstance().submitResults((ArrayList) ticketList,
                    type, activity.pnr, activity.responseListener);
        } catch (Exception e) {
            e.printStackTrace();
            CommonHelper.getInstance().hideLoading();
        }
    }

    /************* SEND EMAIL END *****************/

    @Override
    public void processResponse() {

    }

    /**
     * Only onResultCode reacts among these TicketCallback methods; the others have empty bodies.
     */
    @Override
    public void processResponse(HttpClient response,
                                PlannerContext context, int statuscode, String description) {

    }

    @Override
    public void processResponse(Exception ex, HttpClient response,
                                PlannerContext context) {

    }

    @Override
    public void onTicketsLoaded(cyraZoAirlineTicketInfo[] tickets,
                                HttpClient response, PlannerContext context) {

    }

    @Override
    public void onItineraryResult(int requestID,
                                  cyraZoItinerarieInfo[] itineraries, HttpClient response,
                                  PlannerContext context) {

    }

    /**
     * Work is moved to the UI thread. It hides loading, then shows a popup in llContainer: the
     * sent message for code 100, the error text for any other code. Last, it dismisses the email
     * dialog. Any exception inside is swallowed.
     */
    @Override
    public void onResultCode(final int code, HttpClient response,
                             PlannerContext context) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    ErrorPopup msg = new ErrorPopup();
                    if (code == 100) {
                        msg.showErrorPopup(OfflineBoardingPassFragmentActivity.this,
                                getString(R.string.lbl_email_sent),
                                OfflineBoardingPassFragmentActivity.this
                                        .findViewById(R.id.llContainer), 0);
                    } else {
                        msg.showErrorPopup(OfflineBoardingPassFragmentActivity.this,
                                getString(R.string.addtocarterr),
                                OfflineBoardingPassFragmentActivity.this
                                        .findViewById(R.id.llContainer), 0);
                    }
                    emailDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }
}
