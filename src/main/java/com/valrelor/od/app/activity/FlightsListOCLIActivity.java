/*
 * Decides which boarding-pass screen to open from the locally stored certificates.
 * getEligibleOrderNos gives the eligible order numbers, and getOrdersByNumber maps each number to
 * a SparseArray of entries. When exactly one order is eligible, the screen either refreshes it
 * over the network through loadBooking or, when offline, opens a boarding-pass screen straight
 * away. Otherwise it lists the orders in a RecyclerView. Query results come back through the
 * TicketCallback methods. The no-argument processResponse saves the fetched certificates, repeats
 * the same selection and opens the matching screen. The other two variants show a status dialog or
 * an error popup.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.valrelor.od.app.R;

import app.helpers.AppHelpers;
import app.ui.adapter.FlightListAdapter;
import app.boarding.BoardingPassUtils;
import app.boarding.NavigationMenu;
import app.listeners2.CertificateConfirmClickListener;
import app.listeners2.FinishClickListener;
import app.listeners2.FlightItemClickListener;
import app.listeners2.FlightsConfirmClickListener;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.cart.ServiceRequester;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.listeners.TicketCallback;
import sdk.mretail.core.PlannerContext;
import app.http.response.HttpClient;
import app.recycler.ItemClickSupport;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightsListOCLIActivity extends Activity implements TicketCallback {

    public RecyclerView recyclerView;
    public ImageView backButton, menuButton;
    public TicketCallback callback;

    public NavigationMenu navHelper;
    public Context context;
    public static final int defaultIndex = 0;
    public int selectedIndex;
    /**
     * Set by loadBooking; the response handlers below use the pnr passed to them, not this field.
     */
    public String pnr = null;


    /**
     * Makes this activity the CyrazoManager cart listener and clears the other listener, so the
     * query result arrives through this class's callbacks. showLoading uses context, so this must
     * run after onCreate has set it; every processResponse variant hides the indicator again.
     */
    public final void loadBooking(String pnr){
        callback = this;

        CyrazoManager.getInstance().cartListener = callback;
        CyrazoManager.getInstance().listener = null;
        this.pnr = pnr;

        CommonHelper.getInstance().showLoading(context);
        ServiceRequester.getInstance().submitQuery(pnr ,callback);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flights_list_ocli);

        TextView txtHeader                      = (TextView)findViewById(R.id.txtHeader);
        Typeface custom_fonts = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtHeader.setTypeface(custom_fonts);

        context = this;

        navHelper = new NavigationMenu(this, this, false);


        backButton                              = (ImageView)findViewById(R.id.imgBack);
        menuButton                              = (ImageView)findViewById(R.id.imgmenu);

        LinearLayout empty_alert_msg        = (LinearLayout)findViewById(R.id.empty_alert_msg);
        LinearLayout recyclerLayout           = (LinearLayout)findViewById(R.id.recyclerLayout);

        recyclerView                      = (RecyclerView)findViewById(R.id._recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);


        backButton.setOnClickListener(new FinishClickListener(this));
        menuButton.setOnClickListener(new FlightsConfirmClickListener(this));



        // Eligibility is computed from all certificates in the local database. Each eligible
        // number is looked up in orders by its string form, and its SparseArray size decides the
        // branch below.
        final HashMap orders = BoardingPassUtils.getInstance().getOrdersByNumber();
        final ArrayList pnrs = BoardingPassUtils.getInstance().getEligibleOrderNos(cyraZoCertificateInfo.produceAll(DataService.getInstance().database.database,null,true));


        // One eligible order with one entry: if online, refresh it through loadBooking; if
        // offline, open the offline boarding pass directly with DIRECT_EXIT true. For example,
        // pnrs = [X] with orders[X] holding 1 entry takes this path.
        if(pnrs.size() == 1 && ((SparseArray) orders.get(pnrs.get(0).toString())).size() == 1){

            if(((SparseArray) orders.get(pnrs.get(0).toString())).size() == 1){


                if (BoardingPassUtils.getInstance().isNetworkAvailable(this)) {

                    loadBooking(pnrs.get(0).toString());

                }else {

                    Intent i = new Intent(FlightsListOCLIActivity.this, OfflineBoardingPassFragmentActivity.class);
                    i.putExtra("PNR", pnrs.get(0).toString());
                    i.putExtra("DIRECT_EXIT", true);
                    startActivity(i);

                }

            }

        }else if(pnrs.size() == 1 && ((SparseArray) orders.get(pnrs.get(0).toString())).size() > 1){


            // One eligible order with several entries: if online, refresh it the same way; if
            // offline, open CheckInSuccessOLCIActivity with LAUNCH_OBP and DIRECT_EXIT.
            if (BoardingPassUtils.getInstance().isNetworkAvailable(this)) {

                loadBooking(pnrs.get(0).toString());

            }else {

                Intent i = new Intent(FlightsListOCLIActivity.this, CheckInSuccessOLCIActivity.class);
                i.putExtra("LAUNCH_OBP", true);
                i.putExtra("DIRECT_EXIT", true);
                i.putExtra("PNR", pnrs.get(0).toString());
                startActivity(i);

            }




        }else{


            // Zero or several eligible orders stay on this list screen. The adapter is set only
            // when there is something to show, but the item click listener is attached in both
            // cases, with the same orders and pnrs.
            if (pnrs.size() > 0) {
                FlightListAdapter adapter = new FlightListAdapter(this, pnrs, orders);
                recyclerView.setAdapter(adapter);
            }



            ItemClickSupport.addTo(recyclerView).onItemClickListener = new FlightItemClickListener(this, orders, pnrs);


        }




    }



    /**
     * Receives the server's status for a pnr. The work is posted to the UI thread because it hides
     * the loading indicator and may build a dialog.
     */
    @Override
    public void processResponse(HttpClient response, PlannerContext client, int resCode, String pnr) {
        runOnUiThread(new ResponseHandler(this, pnr, resCode));
    }

    /**
     * Holds the activity, pnr and status code for the UI-thread work. If posting StatusDialog
     * throws, it shows the generic errormsg popup instead.
     */
    private static class ResponseHandler implements Runnable {
        private final FlightsListOCLIActivity activity;
        private final int statusCode;
        private final String pnr;


        public ResponseHandler(FlightsListOCLIActivity activity, String pnr, int statusCode) {
            this.activity = activity;
            this.pnr = pnr;
            this.statusCode = statusCode;
        }

        @Override
        public void run() {
            CommonHelper.getInstance().hideLoading();
            try {
                activity.runOnUiThread(new StatusDialog(this));
            } catch (Exception e) {
                ErrorPopup errorPopup = new ErrorPopup();
                errorPopup.showErrorPopup(activity, activity.getString(R.string.errormsg), activity.findViewById(R.id.llContainer), 0);
                e.printStackTrace();
            }
        }

        /**
         * Acts only when pnr is non-empty and the status code is 90; any other combination just
         * hides the loading indicator. The dialog width comes from getDisplayWidthPlus with -20.
         * Cancel is hidden and outside touches don't dismiss it, so OK, wired to
         * CertificateConfirmClickListener with this dialog, is the only control shown.
         */
        private static class StatusDialog implements Runnable {
            private final ResponseHandler handler;

            public StatusDialog(ResponseHandler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();

                if (!TextUtils.isEmpty(handler.pnr)) {



                    if (handler.statusCode == 90) {

                        final FlightsListOCLIActivity activity = handler.activity;
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final int width = AppHelpers.getDisplayWidthPlus((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE), -20);
                        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.setContentView(R.layout.exit_booking_flow);
                        dialog.setCanceledOnTouchOutside(false);
                        Button btnOk = (Button) dialog.findViewById(R.id.btnYes);
                        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                        txtCancel.setVisibility(View.GONE);
                        TextView alertTitle = (TextView) dialog.findViewById(R.id.alertTitle);
                        alertTitle.setText(activity.getString(R.string.error_title));

                        TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                        txtMsg.setText("There is a change in your flight status. Please contact us");
                        btnOk.setText("Ok");

                        btnOk.setOnClickListener(new CertificateConfirmClickListener(activity, dialog));
                        dialog.show();

                    }
                }
            }
        }
    }

    /**
     * This screen ignores the result-code, itinerary and ticket callbacks.
     */
    @Override
    public void onResultCode(int statusCode, HttpClient response, PlannerContext client) {

    }
    @Override
    public void onItineraryResult(int statusCode, cyraZoItinerarieInfo[] itineraries, HttpClient response, PlannerContext client) {

    }

    /**
     * Success path of the query started by loadBooking. The certificates are saved before
     * produceAll reads them back, so the eligibility recomputed here includes the freshly fetched
     * data. The branches match onCreate but skip the network check: one order with one entry opens
     * the offline pass with DIRECT_EXIT true, and one order with several entries opens
     * CheckInSuccessOLCIActivity.
     */
    @Override
    public void processResponse() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                cyraZoCertificateInfo.saveAll(AppHelpers.getInstanceAfterInit().certificates, DataService.getInstance().database.database);

                final HashMap orders = BoardingPassUtils.getInstance().getOrdersByNumber();
                final ArrayList pnrs = BoardingPassUtils.getInstance().getEligibleOrderNos(cyraZoCertificateInfo.produceAll(DataService.getInstance().database.database,null,true));


                if(pnrs.size() == 1 && ((SparseArray) orders.get(pnrs.get(0).toString())).size() == 1){

                    if(((SparseArray) orders.get(pnrs.get(0).toString())).size() == 1){

                        Intent i = new Intent(FlightsListOCLIActivity.this, OfflineBoardingPassFragmentActivity.class);
                        i.putExtra("PNR", pnrs.get(0).toString());
                        i.putExtra("DIRECT_EXIT", true);
                        startActivity(i);


                    }

                }else if(pnrs.size() == 1 && ((SparseArray) orders.get(pnrs.get(0).toString())).size() > 1){


                    Intent i = new Intent(FlightsListOCLIActivity.this, CheckInSuccessOLCIActivity.class);
                    i.putExtra("LAUNCH_OBP", true);
                    i.putExtra("DIRECT_EXIT", true);
                    i.putExtra("PNR", pnrs.get(0).toString());
                    startActivity(i);


                }else{


                    // More than one eligible order, or none. Uses selectedIndex, which is set
                    // outside this file and defaults to 0. If no order is eligible, nothing opens.
                    if (pnrs.isEmpty()) {
                        return;
                    }
                    final SparseArray passengerInfos = (SparseArray) orders.get(pnrs.get(selectedIndex).toString());

                    // Distinct passenger names decide the target. For example, with pnrs = [A, B]
                    // and selectedIndex 1, order B is used: one name opens the offline pass with
                    // DIRECT_EXIT false, and several names open CheckInSuccessOLCIActivity with
                    // LAUNCH_OBP and no DIRECT_EXIT extra.
                    final ArrayList unique = BoardingPassUtils.getInstance().getPassengerNames(passengerInfos);

                    if(unique.size() == 1){

                        Intent i = new Intent(FlightsListOCLIActivity.this, OfflineBoardingPassFragmentActivity.class);
                        i.putExtra("PNR", pnrs.get(selectedIndex).toString());
                        i.putExtra("DIRECT_EXIT", false);
                        startActivity(i);

                    }else {

                        Intent i = new Intent(FlightsListOCLIActivity.this, CheckInSuccessOLCIActivity.class);
                        i.putExtra("LAUNCH_OBP", true);
                        i.putExtra("PNR", pnrs.get(selectedIndex).toString());
                        startActivity(i);
                    }

                }




            }
        });
    }

    @Override
    public void onTicketsLoaded(cyraZoAirlineTicketInfo[] tickets, HttpClient response, PlannerContext client) {

    }

    /**
     * Request failure: hides the loading indicator and shows the addtocarterr popup. Any exception
     * thrown while showing the popup is swallowed.
     */
    @Override
    public void processResponse(final Exception ex, final HttpClient response, final PlannerContext client) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    ErrorPopup errorPopup = new ErrorPopup();
                    errorPopup.showErrorPopup(FlightsListOCLIActivity.this, getString(R.string.addtocarterr),
                            findViewById(R.id.llContainer),0);
                } catch (Exception ex) {
                }
            }
        });
    }

}
