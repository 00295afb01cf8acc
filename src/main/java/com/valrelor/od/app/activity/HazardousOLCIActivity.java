/*
 * Shows an agreement screen. It applies one semibold font to the header, the agree button and a
 * set of item labels, and dispatches the back, menu and agree clicks through a single onClick.
 * Agreeing opens PassengerDetailOLCIActivity. As a TicketCallback, the activity shows an error
 * popup on failure and, for a status response, the server's message or a generic fallback. Its
 * other callbacks do nothing. Nothing in this class starts a request, so the callbacks run only if
 * some other component registers this activity.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.valrelor.od.app.R;

import app.helpers.AppHelpers;
import app.boarding.NavigationMenu;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.listeners.TicketCallback;
import sdk.mretail.core.PlannerContext;
import app.http.response.HttpClient;

public class HazardousOLCIActivity extends Activity implements View.OnClickListener, TicketCallback {

    public Button agreeButton;
    public ImageView backButton, menuButton;

    public NavigationMenu navHelper;
    public Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hazardous_olci);
        context = this;
        // Kept as a field so onClick can open the drawer from the menu button.
        navHelper = new NavigationMenu(this, this, true);

        TextView textView                       = (TextView)findViewById(R.id.txtHeader);
        // The same font asset is loaded separately for each block below, and each block styles one
        // view independently of the others, so their order doesn't matter.
        Typeface custom_fonts = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        textView.setTypeface(custom_fonts);

        // btnAgree is cast to TextView here and to Button in the wiring below; Button extends
        // TextView, so both casts work on the same view.
        TextView txtBtnAgree                    = (TextView)findViewById(R.id.btnAgree);
        Typeface txtBtnAgreeFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtBtnAgree.setTypeface(txtBtnAgreeFont);

        TextView txtTC1                         = (TextView)findViewById(R.id.txtTC1);
        Typeface txtTC1Font = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtTC1.setTypeface(txtTC1Font);

        TextView txtTC2                         = (TextView)findViewById(R.id.txtTC1);
        Typeface txtTC2Font = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtTC2.setTypeface(txtTC2Font);

        TextView txtFlammable                   = (TextView)findViewById(R.id.txtFlammable);
        Typeface txtFlammableFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtFlammable.setTypeface(txtFlammableFont);

        TextView txtPeroxides                   = (TextView)findViewById(R.id.txtPeroxides);
        Typeface txtPeroxidesFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtPeroxides.setTypeface(txtPeroxidesFont);

        TextView txtMagnetised                   = (TextView)findViewById(R.id.txtMagnetised);
        Typeface txtMagnetisedFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtMagnetised.setTypeface(txtMagnetisedFont);

        TextView txtInfectious                   = (TextView)findViewById(R.id.txtInfectious);
        Typeface txtInfectiousFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtInfectious.setTypeface(txtInfectiousFont);

        TextView txtExplosives                   = (TextView)findViewById(R.id.txtExplosives);
        Typeface txtExplosivesFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtExplosives.setTypeface(txtExplosivesFont);

        TextView txtRadioactive                   = (TextView)findViewById(R.id.txtRadioactive);
        Typeface txtRadioactiveFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtRadioactive.setTypeface(txtRadioactiveFont);

        TextView txtCorrosives                   = (TextView)findViewById(R.id.txtCorrosives);
        Typeface txtCorrosivesFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtCorrosives.setTypeface(txtCorrosivesFont);

        TextView txtToxic                   = (TextView)findViewById(R.id.txtToxic);
        Typeface txtToxicFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtToxic.setTypeface(txtToxicFont);

        TextView txtGases                   = (TextView)findViewById(R.id.txtGases);
        Typeface txtGasesFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtGases.setTypeface(txtGasesFont);

        TextView txtFlammableLiq                   = (TextView)findViewById(R.id.txtFlammableLiq);
        Typeface txtFlammableLiqFont = Typeface.createFromAsset(getAssets(), "fonts/"
                + "SourceSansPro-Semibold.ttf");
        txtFlammableLiq.setTypeface(txtFlammableLiqFont);

        context = this;

        backButton = (ImageView) findViewById(R.id.imgBack);
        menuButton = (ImageView) findViewById(R.id.imgmenu);
        agreeButton = (Button) findViewById(R.id.btnAgree);

        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

    }

    /**
     * Back finishes the screen. Menu calls toggleDrawer(true). Agree starts the passenger details
     * screen without finishing this one, so pressing back there returns here. Clicks from any
     * other id are ignored.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgmenu:
                navHelper.toggleDrawer(true);
                break;
            case R.id.btnAgree:
                startActivity(new Intent(HazardousOLCIActivity.this, PassengerDetailOLCIActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The result-code, itinerary and ticket callbacks do nothing on this screen.
     */
    @Override
    public void onResultCode(int statusCode, HttpClient response, PlannerContext client) {

    }
    @Override
    public void onItineraryResult(int statusCode, cyraZoItinerarieInfo[] itineraries, HttpClient response, PlannerContext client) {

    }

    @Override
    public void onTicketsLoaded(cyraZoAirlineTicketInfo[] tickets, HttpClient response, PlannerContext client) {

    }

    /**
     * Failure path: shows the addtocarterr popup on the UI thread, using a popup instance from
     * AppHelpers.createNewInstance.
     */
    @Override
    public void processResponse(final Exception ex, final HttpClient response, final PlannerContext client) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorPopup errorPopup = AppHelpers.createNewInstance();
                errorPopup.showErrorPopup(HazardousOLCIActivity.this, getString(R.string.addtocarterr),
                        findViewById(R.id.llContainer), 0);
            }
        });
    }

    /**
     * Only the message argument is used; the client objects and statusCode are discarded.
     */
    @Override
    public void processResponse(HttpClient client, PlannerContext client1, int statusCode, String message) {
        runOnUiThread(new MessageHandler(this, message));
    }

    /**
     * Hides the loading indicator, then posts MessageDisplay. If that posting throws, it shows the
     * errormsg popup and prints the stack trace.
     */
    private static class MessageHandler implements Runnable {
        private final HazardousOLCIActivity activity;
        private final String message;


        public MessageHandler(HazardousOLCIActivity activity, String message) {
            this.activity = activity;
            this.message = message;
        }

        @Override
        public void run() {
            CommonHelper.getInstance().hideLoading();
            try {
                activity.runOnUiThread(new MessageDisplay(this));
            } catch (Exception e) {
                ErrorPopup errorPopup = new ErrorPopup();
                errorPopup.showErrorPopup(activity, activity.getString(R.string.errormsg), activity.findViewById(R.id.llContainer), 0);
                e.printStackTrace();
            }
        }

        private static class MessageDisplay implements Runnable {
            private final MessageHandler handler;

            public MessageDisplay(MessageHandler handler) {
                this.handler = handler;
            }

            /**
             * TextUtils.isEmpty treats null as empty. A non-empty server message is shown as it
             * is; a null or empty one falls back to the errormsg string.
             */
            @Override
            public void run() {
                ErrorPopup errorPopup = AppHelpers.createNewInstance();
                if (!TextUtils.isEmpty(handler.message)) {
                    errorPopup.showErrorPopup(handler.activity, handler.message, handler.activity.findViewById(R.id.llContainer), 0);
                } else {
                    errorPopup.showErrorPopup(handler.activity, handler.activity.getString(R.string.errormsg), handler.activity.findViewById(R.id.llContainer), 0);
                }
            }
        }

    }

    /**
     * The success callback does nothing on this screen.
     */
    @Override
    public void processResponse() {

    }
}
