package com.valrelor.od.app.activity.myb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.PaymentScreenActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.addons.ui.TicketTimeLimitTimer;
import app.boarding.AmountFormatter;
import app.cart.DataService;
import app.config.CommonHelper;
import app.databinding.BookingDetailsBinding;
import sdk.mretail.core.PlannerContext;

/**
 * A pay-later booking opened from My bookings (extras PAYL, pnr, lastname): its reference, flights
 * and total, and the time left to pay counting down to the ticketing time limit. Pay opens the
 * payment screen with "ViewIti", which returns to My bookings once paid.
 */
public class ViewItineraryActivity extends FragmentActivity implements View.OnClickListener {

    public BookingDetailsBinding binding;
    public Context _context;
    public TicketTimeLimitTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_itinerary);
        binding.bookingRefValue.setText(getIntent().getStringExtra("pnr").toUpperCase());
        cyraZoOrderInfo order = DataService.getInstance().order;
        if (order != null && order.getTotal() != null) {
            binding.currencyLabel.setText(order.getTotal().getCurrency());
            binding.totalValue.setText(AmountFormatter.getInstance().formatAmount(order.getTotal().getAmount(), order.getTotal().getCountryID()));
        }
        cyraZoItinerarieInfo[] itineraries = DataService.getInstance().itineraries;
        if (itineraries != null && itineraries.length > 0) {
            for (cyraZoJourneyInfo journey : itineraries[0].getJourneys()) {
                TextView row = new TextView(this);
                // the departure in the flight's local time, as the booking details show it
                row.setText(journey.getOrigin().getShortName(PlannerContext.Region.us) + " - "
                        + journey.getDestination().getShortName(PlannerContext.Region.us) + "  "
                        + CommonHelper.getInstance().formatTimestampInZone(journey.getDeparture(), new SimpleDateFormat("dd MMM HH:mm", Locale.ENGLISH),
                                CommonHelper.getInstance().getTimeZoneOffset(journey.getOrigin().getID())));
                binding.flightContainer.addView(row);
            }
            if (itineraries[0].getPayLater() != null && itineraries[0].getPayLater().getTimeToPay() != null) {
                long left = itineraries[0].getPayLater().getTimeToPay().getTime() - System.currentTimeMillis();
                timer = new TicketTimeLimitTimer(this, left, 0, Math.max(left, 0), 1000);
                timer.start();
            }
        }
        binding.backIcon.setOnClickListener(this);
        binding.payLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.payLayout) {
            Intent intent = new Intent(this, PaymentScreenActivity.class);
            intent.putExtra("ViewIti", true);
            if (DataService.getInstance().order != null && DataService.getInstance().order.getTotal() != null)
                intent.putExtra("FarePrice", (double) DataService.getInstance().order.getTotal().getAmount());
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
