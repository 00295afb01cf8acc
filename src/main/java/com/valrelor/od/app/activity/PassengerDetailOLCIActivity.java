/*
 * Collects check-in details for the passengers of the first itinerary, one tab per passenger, and
 * then either submits them or moves on to the emergency contact screen. onCreate reads the
 * itinerary's travellers from the DataService singleton, builds the tabs with three parallel index
 * lists, and fills the static travelers array, which it also shares as DataService's
 * checkinTravelers. Online, confirm validates the current tab, stores its document and extra
 * details in DataService, then moves to the next tab. In offline mode, confirm builds one updated
 * traveller record and submits it through JourneyManager. The callback methods run their work with
 * runOnUiThread: they hide the loading indicator, then show an error popup, select the next tab,
 * retry check-in or open another screen.
 */
package com.valrelor.od.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo.TYPES;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoDocumentInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.utils.KeyBoardListener;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.listeners.ItineraryCallback;
import app.listeners.ResultCallback;
import app.listeners.TicketCallback;
import app.listeners2.PassengerDetailDismissListener;
import app.listeners2.PassengerDialogDismissListener;
import app.listeners2.PassengerPageChangeListener;
import app.listeners2.PassengerTabSelectedListener;
import app.ui.adapter.CachedPagerAdapter;
import app.ancillary.PassengerFormFragment;
import app.boarding.ItineraryHelper;
import app.boarding.NavigationMenu;
import app.cart.DataService;
import app.cart.JourneyManager;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**<p>Activity that contains the view pager for displaying the info for travelers</p>*/
public class PassengerDetailOLCIActivity extends FragmentActivity implements View.OnClickListener, KeyBoardListener.KeyboardVisibilityListener, ResultCallback,TicketCallback, ItineraryCallback {

    /**
     * Passengers in check-in order, compacted so no entry is null. A tab reaches its entry through
     * tabPassengerIndexes. After onCreate, DataService's checkinTravelers points to this same
     * array. It is static, so it holds the values of the most recently created instance.
     */
    public static cyraZoTravelerInfo[] travelers;
    /**
     * Tab position recorded when a tab is saved. onCreate resets it to 0, which picks the page
     * whose cached fragment is bound to its traveler.
     */
    public static int selectedTabIndex;


    public NavigationMenu navigationMenu;
    /**
     * Passenger kind per tab, passed to the pager adapter: 1 for adult, 2 for child, 7 for infant.
     * onCreate appends to this list and the two index lists below together, so entry k of each
     * describes tab k.
     */
    public ArrayList<Integer> passengerTypeCodes;
    /**
     * For each tab, the position of its passenger in the compacted travelers array.
     */
    public ArrayList<Integer> tabPassengerIndexes;
    /**
     * For each tab, the position of its passenger in the first itinerary's full traveller list.
     * updatePassengerDetails uses it to find the record it copies.
     */
    private ArrayList<Integer> tabItineraryIndexes;
    public static FragmentManager fragmentManager;
    public Context context;
    public Button btnConfirm;
    public static TabLayout tabLayout;
    public static ViewPager pager;
    public ImageView imgClose;
    public ImageView imgNavMenuOption;
    /**
     * Created in onCreate with one page per tab. Its fragments list and getCachedFragment are both
     * indexed by tab position.
     */
    public static CachedPagerAdapter pagerAdapter;




    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_detail_olci);

        // Initialize global variables
        selectedTabIndex = 0;
        passengerTypeCodes = new ArrayList<>();
        tabPassengerIndexes = new ArrayList<>();
        tabItineraryIndexes = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        DataService.getInstance().enabled = true;

        // Find views and initialize variables
        btnConfirm = findViewById(R.id.btnconfirm);
        tabLayout = findViewById(R.id.tabltravellers);
        pager = findViewById(R.id.pager);
        imgClose = findViewById(R.id.imgClose);
        imgNavMenuOption = findViewById(R.id.menu_passenger);
        context = this;
        navigationMenu = new NavigationMenu(this, this,true);
        // Results of submitTravelers and sendCheckin are delivered to this object, so they come
        // back to the response methods of this activity.
        callback = this;

        // A fresh map each time the screen is created, so numbers entered on an earlier visit are
        // dropped. saveAndAdvance fills it keyed by traveler ID.
        DataService.getInstance().mmNumbersById = new HashMap<>();

        btnConfirm.setOnClickListener(this);
        imgNavMenuOption.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        // Add a tab for each passenger of the first itinerary
        try{
            int count=0;
            // Each passenger of the first itinerary may get one tab. count rises when a tab is
            // added, and when a flagged infant in online mode keeps its slot in travelers without
            // a tab, so tabPassengerIndexes maps a tab position to the passenger's slot in the
            // compacted travelers array built below, not to i. For example, passengers [ADULT
            // unflagged, ADULT flagged, CHILD flagged] give tabs "Adult2" and "Child3" with
            // indexes 0 and 1.
            for(int i=0;i<DataService.getInstance().itineraries[0].getTravellers().length;i++){

                // The traveller ID keys checkinSelectionByPaxId. A missing key or a false value
                // counts as not selected.
                int code = DataService.getInstance().itineraries[0].getTravellers()[i].getID();
                TYPES passengerType = DataService.getInstance().itineraries[0].getTravellers()[i].getPassengerType();

                if(passengerType== TYPES.ADULT){

                    // Outside offline mode, skip passengers that are not flagged in checkinSelectionByPaxId
                    if(!DataService.getInstance().offlineMode &&
                            !(DataService.getInstance().checkinSelectionByPaxId != null && Boolean.TRUE.equals(DataService.getInstance().checkinSelectionByPaxId.get(code)))) {
                        continue;
                    }

                    TabLayout.Tab tab = tabLayout.newTab();
                    // The label number is i+1, the position in the full list, so labels can skip
                    // numbers when passengers are filtered out.
                    tab.setText(getString(R.string.txtadult)+(i+1));

                    // Only the first tab added is selected.
                    boolean setSelected = tabLayout.getTabCount() == 0;
                    tabLayout.addTab(tab, setSelected);
                    passengerTypeCodes.add(1);
                    tabPassengerIndexes.add(count);
                    tabItineraryIndexes.add(i);

                }
                else if(passengerType== TYPES.CHILD){

                    // Outside offline mode, skip passengers that are not flagged in checkinSelectionByPaxId
                    if(!DataService.getInstance().offlineMode &&
                            !(DataService.getInstance().checkinSelectionByPaxId != null && Boolean.TRUE.equals(DataService.getInstance().checkinSelectionByPaxId.get(code)))) {
                        continue;
                    }

                    TabLayout.Tab tab1 = tabLayout.newTab();
                    tab1.setText(getString(R.string.txtchild)+(i+1));

                    boolean setSelected = tabLayout.getTabCount() == 0;
                    tabLayout.addTab(tab1, setSelected);
                    passengerTypeCodes.add(2);
                    tabPassengerIndexes.add(count);
                    tabItineraryIndexes.add(i);

                }
                else if (passengerType== TYPES.INFANT){
                    // Online, infants never get a tab. A selected infant still raises count,
                    // because its record is kept in travelers below.
                    if(!DataService.getInstance().offlineMode){
                        if(DataService.getInstance().checkinSelectionByPaxId != null && Boolean.TRUE.equals(DataService.getInstance().checkinSelectionByPaxId.get(code))){
                            count++;
                        }
                        continue;
                    }

                    // In offline mode a domestic trip gets no infant tab, and count is not raised
                    // for that infant.
                    if(DataService.getInstance().domesticTrip){
                        continue;
                    }
                    TabLayout.Tab tab1 = tabLayout.newTab();
                    tab1.setText(getString(R.string.infantfare)+(i+1));

                    boolean setSelected = tabLayout.getTabCount() == 0;
                    tabLayout.addTab(tab1, setSelected);
                    passengerTypeCodes.add(7);
                    tabPassengerIndexes.add(count);
                    tabItineraryIndexes.add(i);

                }
                else {
                    // Passenger types other than adult, child and infant get no tab and do not
                    // raise count.
                    continue;
                }
                count++;
            }
            // getChildAt(0) is the strip that holds the tab views. Each tab view gets a minimum
            // width of 100 pixels.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                View vgTab = vg.getChildAt(i);
                vgTab.setMinimumWidth(100);
            }
        }catch (Exception e){
            // Any exception while building tabs is only printed. The screen then continues with
            // the tabs added so far.
            e.printStackTrace();
        }

        // In offline mode the confirm button reads "CONFIRM" and the passenger menu is hidden
        if (DataService.getInstance().offlineMode){
            btnConfirm.setText(getString(R.string.confirm));
            imgNavMenuOption.setVisibility(View.GONE);
        }

        // Set up the pager with one page per tab
        pagerAdapter = new CachedPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),passengerTypeCodes,tabPassengerIndexes);
        pager.setAdapter(pagerAdapter);
        // Swiping to a page selects the matching tab through this listener.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps pages within 10 positions of the current one alive, so the fragments of other tabs
        // keep their entered values for the close check and for saves.
        pager.setOffscreenPageLimit(10);

        // Initialize an array of travelers if there are itineraries available
        if(DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length>0) {
            // One slot more than the traveller count. Slots left unfilled stay null and are
            // removed below.
            travelers = new cyraZoTravelerInfo[DataService.getInstance().itineraries[0].getTravellers().length+1];
            int k=0;
            for(int i=0;i<DataService.getInstance().itineraries[0].getTravellers().length;i++){

                int code = DataService.getInstance().itineraries[0].getTravellers()[i].getID();
                // A traveller that has a flag is kept only when the flag is true, in offline mode
                // too. A false flag drops it.
                if(DataService.getInstance().checkinSelectionByPaxId != null && DataService.getInstance().checkinSelectionByPaxId.get(code) != null){
                    // Keep the traveler only if its flag in checkinSelectionByPaxId is set
                    if(DataService.getInstance().checkinSelectionByPaxId.get(code)) {
                        travelers[k++] = DataService.getInstance().itineraries[0].getTravellers()[i];
                    }
                }

                // Without a flag for this traveler, offline mode keeps all travelers
                else if (DataService.getInstance().offlineMode){
                    // In offline mode, the first traveller without a flag makes the array the
                    // itinerary's own full list, discarding the selections copied so far. Online,
                    // an unflagged traveller is simply dropped.
                    travelers = DataService.getInstance().itineraries[0].getTravellers();
                    break;
                }

            }
        }

        // Remove null elements from travelers array
        ArrayList<cyraZoTravelerInfo> temp = new ArrayList<>();
        // Copying into a new list leaves the itinerary's own array untouched and yields an array
        // with no nulls.
        for(cyraZoTravelerInfo traveler:travelers){
            if(traveler != null){
                temp.add(traveler);
            }
        }
        travelers = temp.toArray(new cyraZoTravelerInfo[temp.size()]);

        // Set DataService checkinTravelers to travelers and bind the traveler of the selected page
        DataService.getInstance().checkinTravelers = new cyraZoTravelerInfo[travelers.length];
        // This assignment replaces the array allocated on the line above, so checkinTravelers and
        // travelers refer to the same array.
        DataService.getInstance().checkinTravelers = travelers;
        // Only a fragment that already exists is bound. selectedTabIndex is 0 here, so this is the
        // first tab's fragment.
        if(pagerAdapter.getCachedFragment(selectedTabIndex) !=null){
            pagerAdapter.getCachedFragment(selectedTabIndex).bindTraveler();
        }

        // Attach the tab and page listeners
        tabLayout.setOnTabSelectedListener(new PassengerTabSelectedListener(this));
        // Both custom listeners receive this activity. The page change listener set here is called
        // alongside the TabLayoutOnPageChangeListener added earlier.
        pager.setOnPageChangeListener(new PassengerPageChangeListener(this));

        // Set up the navigation drawer
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);
    }

    public ItineraryCallback callback;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back goes to ExitHelper.exitOLCI. Super is not called, so the default back handling does
        // not run here.
        ExitHelper.exitOLCI();
    }

    /**<p>Event handler method that handles clicks to confirm, the navigation menu option, and close option</p>*/
    @Override
    public void onClick(View view) {
        switch(view.getId()){

            case R.id.btnconfirm:

                if (DataService.getInstance().offlineMode) {

                    // In offline mode the current passenger's details are submitted
                    try {
                        // A ParseException declared by updatePassengerDetails is only printed, and
                        // the screen stays as it is.
                        updatePassengerDetails(tabLayout.getSelectedTabPosition());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else {

                    // Otherwise the current tab is saved and the flow advances
                    saveAndAdvance(tabLayout.getSelectedTabPosition(), true);
                }
                break;

            case R.id.imgClose:

                // Determine if there are any edits in any tabs
                boolean hasEmptyMember = true;

                // Scans every tab's cached fragment, where a filled field 0, 1 or 2 counts as an
                // edit. The first filled field ends the scan. hasEmptyMember stays true only when
                // no tab has any of these fields filled.
                for(int k=0;k<tabLayout.getTabCount() ;k++){
                    boolean isFilled = pagerAdapter.getCachedFragment(k).isFieldFilled(0)
                            ||  pagerAdapter.getCachedFragment(k).isFieldFilled(1)
                            ||  pagerAdapter.getCachedFragment(k).isFieldFilled(2);

                    if (isFilled){
                        hasEmptyMember = false;
                        break;
                    }
                }

                // If there are no edits, then the activity will be closed
                if (hasEmptyMember){
                    finish();

                // If there are edits in any tab, a pop up will be shown asking the user if they really want to exit the
                    // booking flow
                }else{
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WindowManager wm= (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                    // Width comes from AppHelpers.getDisplayWidthPlus with -20, and the height
                    // wraps the content. setupDialog inflates exit_booking_flow and returns its
                    // btnYes view as the confirm button.
                    int width = AppHelpers.getDisplayWidthPlus(wm, -20);
                    Button button = (Button)  AppHelpers.setupDialog(dialog, width, ViewGroup.LayoutParams.WRAP_CONTENT,R.layout.exit_booking_flow, R.id.btnYes);
                    TextView cancel = (TextView)dialog.findViewById(R.id.txtCancel);
                    TextView messageTxt = (TextView)dialog.findViewById(R.id.txtMsg);

                    messageTxt.setText(getString(R.string.lb_alert_pax));
                    button.setText(getString(R.string.lb_yes));
                    cancel.setText(getString(R.string.lb_no));
                    // Yes is handled by PassengerDetailDismissListener and No by
                    // PassengerDialogDismissListener. Both receive this activity and the dialog.
                    button.setOnClickListener(new PassengerDetailDismissListener(this,dialog));
                    cancel.setOnClickListener(new PassengerDialogDismissListener(this,dialog));

                    dialog.show();
                }
                break;

            case R.id.menu_passenger:

                // Toggle the activity's navigation menu
                navigationMenu.toggleDrawer(true);
                break;
        }
    }

    /**
     * <p>"Save" traveler information in DataService instance and advance to the next tab</p>
     * @param tabPosition The position of the tab we want to save the information from and advance to
     * @param shouldProceed Flag determining whether or not we advance to the next screen or next tab
     *                      based on this field being set
     */
    public final void saveAndAdvance(int tabPosition, boolean shouldProceed) {

        // Get the current fragment and that fragment's corresponding TravelerInfo field
        PassengerFormFragment currentFragment = pagerAdapter.fragments.get(tabPosition);
        // Looked up by the fragment's passengerIndex in the compacted travelers array. Its ID keys
        // the entered number below.
        cyraZoTravelerInfo travelerName = travelers[currentFragment.passengerIndex];

        // Store a non-empty entered number under the traveler's ID
        if (currentFragment.mmnumberEET.getText() != null && !currentFragment.mmnumberEET.getText().toString().isEmpty()
                && DataService.getInstance().mmNumbersById != null && travelerName != null) {
                // A later save for the same traveler overwrites the number. An empty field leaves
                // any earlier number in place.
                DataService.getInstance().mmNumbersById.put(travelerName.getID(), currentFragment.mmnumberEET.getText().toString());
        }

        // Fields to determine whether or not to proceed; doContinue is 1 when there is a next tab to move to
        boolean proceed = false;
        // Uses the selected tab rather than tabPosition; from the confirm button the two are the
        // same. Example: with 3 tabs and shouldProceed true, selecting tab 1 gives 1. The last
        // tab, tab 2, gives 0, and so does shouldProceed false.
        int doContinue = (tabLayout.getSelectedTabPosition() < tabLayout.getTabCount() - 1 && shouldProceed) ? 1 : 0;

        // Unless infants are skipped, the fields must validate before the document is stored
        if (!DataService.getInstance().domesticTrip) {
            // Fields 3, 0 and 1 are checked in that order, and && stops at the first invalid one.
            // If any check fails, nothing is stored, the tab does not move and proceed stays
            // false.
            if ((pagerAdapter.fragments.get(tabPosition).showFieldValidity(3))
                    && (pagerAdapter.fragments.get(tabPosition).showFieldValidity(0))
                    && (pagerAdapter.fragments.get(tabPosition).showFieldValidity(1))) {

                // Document information is put into the DataService instance for later storage
                DataService.getInstance().documentsById.put(tabPosition, pagerAdapter.fragments.get(tabPosition).buildPassportInfo());
                // The document just stored is keyed by tab position, so saving a tab again
                // replaces its earlier document. selectedTabIndex is read before the selection
                // moves on.
                selectedTabIndex = tabLayout.getSelectedTabPosition();

                // Check if we need to move to the next tab
                if (doContinue == 1) {
                    tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1).select();
                }
                proceed = true;
            }
        }

        // Otherwise advance without validation
        else {
            selectedTabIndex = tabLayout.getSelectedTabPosition();
            if (doContinue == 1) {
                tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1).select();
            }


            proceed = true;
        }

        // needsDetails is a static flag of PassengerFormFragment. The extra details are saved
        // whether or not the validation above passed.
        if (PassengerFormFragment.needsDetails) {
            HashMap<String, Object> values = pagerAdapter.fragments.get(tabPosition).buildExtraParams();
            // The map is stored at tabPosition, replacing any earlier map for that tab. Positions
            // before it that were not saved yet are filled with null.
            while (DataService.getInstance().extraPassengerDetailsByTab.size() <= tabPosition) {
                // Example: with a list of size 1 and tabPosition 3, nulls are added at 1, 2 and 3,
                // and then slot 3 is set.
                DataService.getInstance().extraPassengerDetailsByTab.add(null);
            }
            DataService.getInstance().extraPassengerDetailsByTab.set(tabPosition, values);
        }

        // Leaves the screen only after a successful save on the last tab, outside offline mode.
        // From onClick, an offline confirm goes to updatePassengerDetails instead.
        if (shouldProceed && doContinue == 0 && proceed && !DataService.getInstance().offlineMode) {
            if(!DataService.getInstance().domesticTrip){
                // documents is rebuilt from every stored document, in the map's iteration order.
                // On a domestic trip it is left as it was.
                DataService.getInstance().documents = new ArrayList<>();
                for (Map.Entry<Integer, cyraZoDocumentInfo> doc : DataService.getInstance().documentsById.entrySet()) {
                    DataService.getInstance().documents.add(doc.getValue());
                }
            }
            Intent intent = new Intent(this, EmergencyContactOLCIActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void processResponse(Exception exception, HttpClient client, PlannerContext cyraZo) {
        // runOnUiThread runs the work on the UI thread, posting it when called from another
        // thread. Any exception while showing the popup is swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    ErrorPopup showErrorPopup = new ErrorPopup();
                    // Shows the generic add-to-cart error whatever the exception was.
                    showErrorPopup.showErrorPopup(PassengerDetailOLCIActivity.this, getString(R.string.addtocarterr), findViewById(R.id.lltravelerinfomain), 0);
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void processResponse(HttpClient client, PlannerContext cyraZo, int code, String message) {
        // ErrorMessageTask hides the loading indicator and shows this message, or a generic one
        // when the message is empty.
        runOnUiThread(new ErrorMessageTask(this, message));
    }

    /**
     * This overload and the other empty handlers below have no work on this screen, so their
     * results are ignored.
     */
    @Override
    public void processResponse(cyraZoJourneyInfo[] journeys) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products) {

    }

    @Override
    public void processResponse(cyraZoOrderInfo orderInfo) {

    }



    @Override
    public void processResponse(TypedMap<String, Object>[] response, HttpClient client, PlannerContext cyraZo) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try{
                    // A first map whose "code" parses to 1 gives the login-required message. A
                    // null response, a missing key or any other code gives the generic error. An
                    // empty array, a null first map or an unparsable code throws, the exception is
                    // swallowed and no popup is shown.
                    if(response!=null && response[0].containsKey("code") && Integer.parseInt(response[0].get("code").toString())==1){
                        ErrorPopup showErrorPopup = new ErrorPopup();
                        showErrorPopup.showErrorPopup(PassengerDetailOLCIActivity.this, getString(R.string.error_msg_login_require),  findViewById(R.id.lltravelerinfomain), 0);
                    }else{
                        ErrorPopup showErrorPopup = new ErrorPopup();
                        showErrorPopup.showErrorPopup(PassengerDetailOLCIActivity.this, getString(R.string.addtocarterr), findViewById(R.id.lltravelerinfomain), 0);
                    }
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] feeProducts, HttpClient client, PlannerContext cyraZoClient) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] trafficInfoArr, HttpClient client, PlannerContext cyraZo) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] mProfileTravelerInfo, HttpClient httpClient, mProfile mProfile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] addressInfos, HttpClient client, mProfile mProfile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo mProfileAddressInfo, HttpClient client, mProfile mProfile) {

    }

    @Override
    public void processResponse(TypedMap<String, Object> response, HttpClient client, mProfile mProfile) {
        // Any profile map response is treated as a failure and shows the generic error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    ErrorPopup showErrorPopup = new ErrorPopup();
                    showErrorPopup.showErrorPopup(PassengerDetailOLCIActivity.this, getString(R.string.addtocarterr), findViewById(R.id.lltravelerinfomain), 0);
                } catch (Exception e) {}

            }
        });
    }
    @Override
    public void processResponse(mProfileTravelerInfo res, HttpClient httpClient, mProfile mProfile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The returned profile is stored under its ID before the screen moves on.
                DataService.getInstance().profiles.put(res.getId(), res);
                CommonHelper.getInstance().hideLoading();
                try {
                    // Selects the following tab if there is one. On the last tab, offline mode
                    // does nothing more; otherwise the emergency contact screen opens. Exceptions
                    // are swallowed.
                    if (tabLayout.getSelectedTabPosition() < tabLayout.getTabCount() - 1){
                        tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1).select();
                    }
                    else if (DataService.getInstance().offlineMode) {
                    }
                    else {
                        Intent intent = new Intent(PassengerDetailOLCIActivity.this, EmergencyContactOLCIActivity.class);
                        startActivity(intent);
                    }
                }catch(Exception e){
                }
            }
        });
    }

    @Override
    public void processResponse(mPointAccountInfo pointAccountInfo, ArrayList<mPointStoredCardInfo> cardInfos, PaymentSession mPoint) {

    }

    @Override
    public void processResponse(Boolean isSuccess, HttpClient httpClient,PlannerContext cyraZo) {

    }

    @Override
    public void processResponse(mPointTxnInfo value, int id) {

    }

    @Override
    public void processResponse(boolean success, ArrayList<mPointCardInfo> cardsInfo) {

    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession mPoint, int id) {

    }

    @Override
    public void processResponse() {

    }

    @Override
    public void processResponse(mProfilePersonalInfo mProfilePersonalInfo, HttpClient httpResponse, mProfile mProfile) {

    }

    /**<p>Validates the current tab and submits the updated traveler of that position</p>*/
    public final void updatePassengerDetails(int position) throws ParseException {

        // The fragment's passengerIndex selects the passenger in the compacted travelers array.
        PassengerFormFragment currentFragment = pagerAdapter.fragments.get(position);
        boolean isNameAdded = false;

        try {
            // Example: an external ID "P#77" splits into two parts. An entered number other than
            // "77" (ignoring case) is checked as field 2, while an empty or equal number leaves
            // isNameAdded false. An ID without "#" is checked as field 2. An empty ID sets
            // isNameAdded true with no check. An exception here leaves it false.
            String profileId = travelers[currentFragment.passengerIndex].getExternalId();
            if (!TextUtils.isEmpty(profileId)) {
                String[] parts = profileId.split("#");
                if (parts != null && parts.length > 1) {
                    if (!currentFragment.mmnumberEET.getText().toString().isEmpty() && !currentFragment.mmnumberEET.getText().toString().equalsIgnoreCase(parts[1])) {
                        isNameAdded = (currentFragment.showFieldValidity(2));
                    }
                }else {
                    isNameAdded = (currentFragment.showFieldValidity(2));
                }
            }else {
                isNameAdded = true;
            }
        }catch(Exception e){

        }

        HashMap<String, Object> values = null;
        if (isNameAdded){
            // When the first check passed, field 2 is validated again and that result replaces
            // isNameAdded. values then holds the form's extra params.
            isNameAdded = (pagerAdapter.fragments.get(position).showFieldValidity(2));
            values = pagerAdapter.fragments.get(position).buildExtraParams();
        }

        boolean isPassportAdded = false;
        cyraZoDocumentInfo[] passportInfo = null;
        PassengerFormFragment currentFragment2 = pagerAdapter.fragments.get(position);
        cyraZoTravelerInfo travelerInfo = travelers[currentFragment2.passengerIndex];

        // Only the first document is examined. If it is a passport, no new one is built and
        // passportInfo stays null in the submitted record.
        boolean hasPassport = travelerInfo.getDocuments() != null && travelerInfo.getDocuments().length > 0 &&
                travelerInfo.getDocuments()[0].getDcumentType().equals(cyraZoDocumentInfo.TYPES.PASSPORT);
        // The same ordered checks of fields 3, 0 and 1 as in saveAndAdvance. On success, values is
        // rebuilt from the form.
        if (!hasPassport
                && (pagerAdapter.fragments.get(position).showFieldValidity(3))
                && (pagerAdapter.fragments.get(position).showFieldValidity(0))
                && (pagerAdapter.fragments.get(position).showFieldValidity(1))){
            values = (pagerAdapter.fragments.get(position).buildExtraParams());
            // Clearing first leaves documentsById holding only this tab's document.
            DataService.getInstance().documentsById.clear();
            DataService.getInstance().documentsById.put(position, pagerAdapter.fragments.get(position).buildPassportInfo());
            passportInfo = new cyraZoDocumentInfo[1];
            passportInfo[0] = DataService.getInstance().documentsById.get(position);
            isPassportAdded = true;
        }

        // Submits when either the number or the passport part passed. When neither did, nothing is
        // sent and loading is not shown.
        if (isPassportAdded || isNameAdded) {

            // This record is read from the itinerary's full traveller list at the slot of the
            // passenger shown in this tab, while the validation above used passengerIndex.
            cyraZoTravelerInfo tempTraveler1 = DataService.getInstance().itineraries[0].getTravellers()[tabItineraryIndexes.get(position)];
            cyraZoTravelerInfo[] travelers1 = new cyraZoTravelerInfo[1];
            cyraZoTravelerInfo.genderType gender = cyraZoTravelerInfo.genderType.MALE;

            Date dob = null;
            try{
                // The form's "dob" is parsed with a day/month/year pattern only when the record
                // has no birth date. A missing entry or a parse failure is swallowed, and dob
                // stays null.
                if (tempTraveler1.getDob() == null && values != null) {
                    String dobText = values.get("dob").toString();
                    SimpleDateFormat dobFormat = new SimpleDateFormat("dd/MM/yyyy");
                    java.util.Date parsedDob = dobFormat.parse(dobText);
                    dob = new Date(parsedDob.getTime());
                } else {
                    dob = tempTraveler1.getDob();
                }
            }catch (Exception e){

            }

            // Only an UNKNOWN gender is taken from the form: "1" gives MALE, "2" gives FEMALE, and
            // any other value keeps the MALE default.
            if (tempTraveler1.getGender()== cyraZoTravelerInfo.genderType.UNKNOWN){
                if (values.get("gender").toString().equals("1")){
                    gender = cyraZoTravelerInfo.genderType.MALE;
                }else if (values.get("gender").toString().equals("2")){
                    gender = cyraZoTravelerInfo.genderType.FEMALE;
                }
            }else{
                gender = tempTraveler1.getGender();
            }


            String externalId = null;
            if (values != null){
                // An empty "external-id" leaves externalId null, as does a null values map, so the
                // record is sent without one.
                String exId = values.get("external-id").toString();

                if (!TextUtils.isEmpty(exId)){
                    externalId = exId;
                }
            }

            String nameNumber = tempTraveler1.getNameNumber();
            // An infant's name number comes from an adult paired by order: the i-th infant in the
            // itinerary goes with the i-th adult. Example: travellers [adult A, infant X, adult B,
            // infant Y] pair X with A and Y with B, so X is sent with A's name number.
            if (tempTraveler1.getPassengerType().equals(TYPES.INFANT)){

                ArrayList<cyraZoTravelerInfo> infants = new ArrayList<>();
                ArrayList<cyraZoTravelerInfo> adults = new ArrayList<>();
                HashMap<cyraZoTravelerInfo, cyraZoTravelerInfo> infantToAdult = new HashMap<>();

                for (cyraZoTravelerInfo t: DataService.getInstance().itineraries[0].getTravellers()) {
                    if (t.getPassengerType() == cyraZoPassengerInfo.TYPES.INFANT){
                        infants.add(t);
                    }
                }

                for (cyraZoTravelerInfo t: DataService.getInstance().itineraries[0].getTravellers()) {
                    if (t.getPassengerType() == cyraZoPassengerInfo.TYPES.ADULT){
                        adults.add(t);
                    }
                }

                // Expects at least as many adults as infants. Otherwise adults.get(i) throws
                // IndexOutOfBoundsException and the submission does not happen.
                for (int i = 0; i < infants.size(); i ++){
                    infantToAdult.put(infants.get(i), adults.get(i));
                }

                cyraZoTravelerInfo parentNumber = infantToAdult.get(tempTraveler1);

                nameNumber = parentNumber.getNameNumber();

            }

            // The new record copies the itinerary record, but takes the chosen dob, gender,
            // passportInfo, externalId and nameNumber, with null in two of its positions.
            tempTraveler1 = new cyraZoTravelerInfo(tempTraveler1.getID(), tempTraveler1.getProfileid(),
                    tempTraveler1.getFirstName(), tempTraveler1.getLastName(), tempTraveler1.getTitle(), dob, tempTraveler1.getContacts(),
                    null, null, gender, passportInfo,
                    tempTraveler1.getPreferences(), tempTraveler1.getSeat(), tempTraveler1.getPassenger(),
                    externalId, tempTraveler1.getCountryId(), tempTraveler1.getExternalPassengerId(), tempTraveler1.getPassengerType(),
                    tempTraveler1.getBookingClass(), tempTraveler1.isCheckedIn(), tempTraveler1.isGuest(), nameNumber, tempTraveler1.getLoyaltyReferenceId());

            travelers1[0] = tempTraveler1;

            CommonHelper.getInstance().showLoading(this);
            // Sends only this one traveler under the first itinerary's order number. The answer
            // comes back through callback, which is this activity.
            JourneyManager.getInstance().submitTravelers(DataService.getInstance().itineraries[0].getOrdernumber(), travelers1, callback);

        }
    }

    /**<p>Hides the loading indicator and shows the error message on the UI thread</p>*/
    public class ErrorMessageTask implements Runnable{
        public final PassengerDetailOLCIActivity activity;
        public final String message;


        public ErrorMessageTask(PassengerDetailOLCIActivity activity, String message) {
            this.activity = activity;
            this.message = message;
        }

        @Override
        public void run(){
            // The loading indicator is hidden first. If posting the display fails, the generic
            // errormsg popup is shown and the stack trace is printed.
            CommonHelper.getInstance().hideLoading();
            try{
                // When already on the UI thread, as when processResponse posted this task,
                // runOnUiThread runs the display immediately.
                activity.runOnUiThread(new ErrorMessageDisplay(this));
            }catch(Exception e){
                ErrorPopup showErrorPopup = new ErrorPopup();
                showErrorPopup.showErrorPopup(activity, activity.getString(R.string.errormsg), activity.findViewById(R.id.lltravelerinfomain), 0);
                e.printStackTrace();
            }
        }

        /**<p>Class to assist in displaying the error message, if there is one</p>*/
        public class ErrorMessageDisplay implements Runnable{
            /**
             * Being an inner class, it reads activity from the enclosing task, which is the same
             * object as task.activity.
             */
            public final ErrorMessageTask task;

            public ErrorMessageDisplay(ErrorMessageTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                ErrorPopup showErrorPopup = AppHelpers.createNewInstance();
                // A null or empty message falls back to the generic errormsg text.
                if (!TextUtils.isEmpty(task.message)){
                    showErrorPopup.showErrorPopup(activity, task.message, task.activity.findViewById(R.id.lltravelerinfomain), 0);
                }else{
                    showErrorPopup.showErrorPopup(activity, activity.getString(R.string.errormsg), task.activity.findViewById(R.id.lltravelerinfomain), 0);
                }
            }
        }
    }

    @Override
    public void onResultCode(int code, HttpClient client, PlannerContext mobile) {
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {

    }

    @Override
    public void onItinerariesLoaded(int code, cyraZoItinerarieInfo[] itineraries, cyraZoItinerarieInfo[] phoneItineraries, HttpClient client, PlannerContext mobile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                // Opens booking details with DONT_SHOW_SUCCESS set to true. NEW_TASK combined with
                // CLEAR_TASK clears the existing task first, so this screen and the screens
                // beneath it are removed.
                Intent mainActivity = new Intent(PassengerDetailOLCIActivity.this, BookingDetailsMBActivity.class);
                mainActivity.putExtra("DONT_SHOW_SUCCESS", true);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivity);
            }
        });
    }

    @Override
    public void onFailure(final int code, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Code 100 starts check-in instead of showing an error.
                    // ItineraryHelper.checkinInfo becomes the first check-in and the whole array
                    // is sent, leaving loading shown until the answer arrives. Other codes hide
                    // loading and show the message as given.
                    if (code==100){
                        DataService.getInstance().checkins[0] = ItineraryHelper.checkinInfo;
                        JourneyManager.getInstance().sendCheckin(DataService.getInstance().checkins, callback);
                    }else {
                        CommonHelper.getInstance().hideLoading();
                        ErrorPopup showErrorPopup = new ErrorPopup();
                        showErrorPopup.showErrorPopup(PassengerDetailOLCIActivity.this, message, findViewById(R.id.lltravelerinfomain), 0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onTicketsLoaded(cyraZoAirlineTicketInfo airlineTicketInfoArray[], HttpClient client, PlannerContext mobile) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                // Loaded tickets open the check-in success screen. The ticket array itself is not
                // passed on.
                Intent intent = new Intent(PassengerDetailOLCIActivity.this, CheckInSuccessOLCIActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onItineraryResult(int code, cyraZoItinerarieInfo[] itineraries, HttpClient client, PlannerContext mobile) {

    }

}
