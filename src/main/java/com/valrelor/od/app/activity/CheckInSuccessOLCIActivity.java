package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.valrelor.od.app.R;

import app.boarding.BoardingPassUtils;
import app.cart.DataService;
import app.cart.ServiceRequester;
import app.http.response.HttpClient;
import app.listeners.TicketCallback;
import app.listeners2.BoardingPassOpenClickListener;

import java.util.ArrayList;
import java.util.HashSet;

import sdk.mretail.core.PlannerContext;

/**
 * Check-in success: one row per checked-in passenger. A row opens that passenger's boarding
 * passes: the tickets just issued (DataService.airlineTickets), or with LAUNCH_OBP the passes
 * stored for the PNR extra, shown offline. DIRECT_EXIT makes leaving go to the landing screen.
 * The passes just issued are fetched again (reprint) and stored, so they can be e-mailed and shown
 * offline.
 */
public class CheckInSuccessOLCIActivity extends Activity implements View.OnClickListener, TicketCallback {

    public boolean directExit = false;
    public String pnr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_success_olci);
        directExit = getIntent().getBooleanExtra("DIRECT_EXIT", false);
        pnr = getIntent().getStringExtra("PNR");
        findViewById(R.id.imgClose).setOnClickListener(this);
        findViewById(R.id.btnDone).setOnClickListener(this);
        LinearLayout passengerList = (LinearLayout) findViewById(R.id.llPassengerList);

        if (getIntent().getBooleanExtra("LAUNCH_OBP", false)) {
            ArrayList names = BoardingPassUtils.getInstance().getPassengerNames(
                    BoardingPassUtils.getInstance().getOrdersByNumber().get(pnr));
            for (int i = 0; i < names.size(); i++) {
                final String name = names.get(i).toString();
                addRow(passengerList, name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent offline = new Intent(CheckInSuccessOLCIActivity.this, OfflineBoardingPassFragmentActivity.class);
                        offline.putExtra("PNR", pnr);
                        offline.putExtra("NAME", name);
                        startActivity(offline);
                    }
                });
            }
        } else if (DataService.getInstance().airlineTickets != null) {
            // A traveller with several flight legs gets one row; the pass screen shows all legs.
            HashSet<Integer> shown = new HashSet<Integer>();
            cyraZoAirlineTicketInfo[] tickets = DataService.getInstance().airlineTickets;
            if (tickets.length > 0) {
                ServiceRequester.getInstance().submitQuery(tickets[0].getOrdernumber(), this);
            }
            for (int i = 0; i < tickets.length; i++) {
                if (shown.add(tickets[i].getTraveler().getID())) {
                    addRow(passengerList, tickets[i].getTraveler().getFirstName() + " " + tickets[i].getTraveler().getLastName())
                            .setOnClickListener(new BoardingPassOpenClickListener(this, i));
                }
            }
        }
    }

    private View addRow(LinearLayout passengerList, String name) {
        View row = getLayoutInflater().inflate(R.layout.checkin_success_pax_item, passengerList, false);
        ((TextView) row.findViewById(R.id.txtName)).setText(name);
        passengerList.addView(row);
        return row;
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void processResponse() {
        cyraZoCertificateInfo.saveAll(DataService.getInstance().certificatesAlt, DataService.getInstance().database.database);
    }

    @Override
    public void onTicketsLoaded(cyraZoAirlineTicketInfo[] tickets, HttpClient client, PlannerContext context) {
    }

    @Override
    public void onItineraryResult(int resultCode, cyraZoItinerarieInfo[] itineraries, HttpClient client, PlannerContext context) {
    }

    @Override
    public void onResultCode(int resultCode, HttpClient client, PlannerContext context) {
    }

    @Override
    public void processResponse(HttpClient client, PlannerContext context, int resultCode, String message) {
    }

    @Override
    public void processResponse(Exception e, HttpClient client, PlannerContext context) {
    }

    @Override
    public void onBackPressed() {
        if (directExit) {
            Intent landing = new Intent(this, LandingScreenActivity.class);
            landing.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(landing);
        }
        finish();
    }
}
