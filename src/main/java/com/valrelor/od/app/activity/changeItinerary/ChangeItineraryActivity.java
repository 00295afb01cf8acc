package com.valrelor.od.app.activity.changeItinerary;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AuthenticationFormOLCIActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.boarding.ItineraryHelper;
import app.cart.DataService;
import app.cart.SearchCriteria;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.cyrazo.TypedMap;
import app.databinding.ChangeItineraryBinding;
import app.http.response.HttpClient;
import app.itinerary.searchresult.notfound.price.ItineraryViewModel;
import app.listeners.ResultCallback;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;

/**
 * Change itinerary of a retrieved booking: pick the departure, the return or both flights, pick new
 * dates, and search; the found journeys open in the search result screen.
 */
public class ChangeItineraryActivity extends FragmentActivity implements View.OnClickListener, ResultCallback {

    public enum DateTarget { DEPARTURE, RETURN, BOTH_DEPARTURE, BOTH_RETURN }

    public static DateTarget selectedTarget = DateTarget.DEPARTURE;

    public ChangeItineraryBinding binding;
    public ItineraryViewModel model;
    public Date departureDate, returnDate;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_itinerary);
        model = ViewModelProviders.of(this).get(ItineraryViewModel.class);
        model.loadJourneyDetails();
        binding.bindModel(model);
        departureDate = model.departureDate.get();
        returnDate = model.secondDepartureDate.get();
        selectedTarget = DateTarget.DEPARTURE;
        binding.optionCheckBox.setChecked(true);
        if (!model.secondJourneyFlag.get()) {
            binding.itemCheckBox.setVisibility(View.GONE);
            binding.mainCheckBox.setVisibility(View.GONE);
            binding.containerFive.setVisibility(View.GONE); // the return and both-flights dates go with their boxes
            binding.containerOne.setVisibility(View.GONE);
            binding.containerTwo.setVisibility(View.GONE);
        }
        binding.optionCheckBox.setOnClickListener(this);
        binding.itemCheckBox.setOnClickListener(this);
        binding.mainCheckBox.setOnClickListener(this);
        binding.containerFour.setOnClickListener(this);
        binding.containerFive.setOnClickListener(this);
        binding.containerOne.setOnClickListener(this);
        binding.containerTwo.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.imageOne.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.imageOne) {
            finish();
        } else if (view == binding.optionCheckBox || view == binding.itemCheckBox || view == binding.mainCheckBox) {
            selectedTarget = view == binding.optionCheckBox ? DateTarget.DEPARTURE
                    : view == binding.itemCheckBox ? DateTarget.RETURN : DateTarget.BOTH_DEPARTURE;
            binding.optionCheckBox.setChecked(view == binding.optionCheckBox);
            binding.itemCheckBox.setChecked(view == binding.itemCheckBox);
            binding.mainCheckBox.setChecked(view == binding.mainCheckBox);
        } else if (view == binding.confirmButton) {
            if (model.updatedFlag.get()) search();
        } else {
            final boolean isReturn = view == binding.containerFive || view == binding.containerTwo;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(isReturn && returnDate != null ? returnDate : departureDate);
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    Calendar picked = Calendar.getInstance();
                    picked.set(year, month, day);
                    String text = dateFormat.format(picked.getTime());
                    if (isReturn) {
                        returnDate = picked.getTime();
                        model.returnOriginName.set(text);
                        model.destinationName.set(text);
                    } else {
                        departureDate = picked.getTime();
                        model.departureDateText.set(text);
                        model.originName.set(text);
                    }
                    model.updatedFlag.set(true);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /** One criterion per changed journey (index 0 gives tag 1 departure, 1 tag 2 return); the first is searched. */
    public void search() {
        cyraZoJourneyInfo first = model.firstJourney.get();
        int from = CommonHelper.getInstance().findAirportId(first.getOrigin().getShortName(PlannerContext.Region.us));
        int to = CommonHelper.getInstance().findAirportId(first.getDestination().getShortName(PlannerContext.Region.us));
        SearchCriteria criteria = SearchCriteria.getInstance();
        criteria.criteria = new ArrayList<>();
        if (selectedTarget != DateTarget.RETURN)
            criteria.addSearchCriteria(AuthenticationFormOLCIActivity.adultCount, AuthenticationFormOLCIActivity.childCount, AuthenticationFormOLCIActivity.infantCount,
                    from, to, new Timestamp(departureDate.getTime()), null, 0);
        if (selectedTarget != DateTarget.DEPARTURE)
            criteria.addSearchCriteria(AuthenticationFormOLCIActivity.adultCount, AuthenticationFormOLCIActivity.childCount, AuthenticationFormOLCIActivity.infantCount,
                    to, from, new Timestamp(returnDate.getTime()), null, 1);
        for (cyraZoSearchCriteriaInfo c : criteria.criteria) c.producttypeid = ItineraryHelper.INSTANCE.defaultProductType; // searched as the booking's type
        CommonHelper.getInstance().showLoading(this);
        criteria.submitSearch(this, 1);
    }

    @Override
    public void processResponse(final cyraZoJourneyInfo[] journeyList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                DataService.getInstance().searchItineraryJourneys = journeyList;
                SimpleDateFormat format = new SimpleDateFormat("dd MMM,EEE yyyy", Locale.ENGLISH);
                cyraZoJourneyInfo first = model.firstJourney.get();
                Intent intent = new Intent(ChangeItineraryActivity.this, SearchItineraryResultActivity.class);
                intent.putExtra("departuredate", format.format(departureDate));
                if (returnDate != null) intent.putExtra("returndate", format.format(returnDate));
                intent.putExtra("originiata", first.getOrigin().getShortName(PlannerContext.Region.us));
                intent.putExtra("destinationiata", first.getDestination().getShortName(PlannerContext.Region.us));
                intent.putExtra("isBoth", selectedTarget == DateTarget.BOTH_DEPARTURE);
                intent.putExtra("tag", selectedTarget == DateTarget.RETURN ? "2" : "1");
                intent.putExtra("currencyValue", DataService.getInstance().searchCurrency);
                startActivity(intent);
            }
        });
    }

    @Override
    public void processResponse(HttpClient client, PlannerContext plannerContext, int resultCode, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                new ErrorPopup().showErrorPopup(ChangeItineraryActivity.this, message, binding.getRoot(), 0);
            }
        });
    }

    @Override
    public void processResponse(Boolean aBoolean, HttpClient httpClient, PlannerContext plannerContext) { }
    @Override
    public void processResponse(mProfileAddressInfo[] addresses, HttpClient httpClient, mProfile profile) { }
    @Override
    public void processResponse(mProfileTravelerInfo[] travelers, HttpClient httpClient, mProfile profile) { }
    @Override
    public void processResponse(mProfilePersonalInfo customer, HttpClient httpClient, mProfile profile) { }
    @Override
    public void processResponse(mProfileAddressInfo customer, HttpClient httpClient, mProfile profile) { }
    @Override
    public void processResponse(mProfileTravelerInfo customer, HttpClient httpClient, mProfile profile) { }
    @Override
    public void processResponse(TypedMap<String, Object>[] passengers, HttpClient httpClient, PlannerContext plannerContext) { }
    @Override
    public void processResponse(TypedMap<String, Object> order, HttpClient httpClient, mProfile profile) { }
    @Override
    public void processResponse(cyraZoOrderInfo order) { }
    @Override
    public void processResponse(Exception e, HttpClient httpClient, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                new ErrorPopup().showErrorPopup(ChangeItineraryActivity.this, getString(R.string.unable_to_exchange), binding.getRoot(), 0);
            }
        });
    }
    @Override
    public void processResponse(cyraZoTrafficInfo[] traffics, HttpClient httpClient, PlannerContext plannerContext) { }
    @Override
    public void processResponse(cyraZoTravelProductInfo[] products) { }
    @Override
    public void processResponse(cyraZoTravelProductInfo[] products, HttpClient httpClient, PlannerContext plannerContext) { }
    @Override
    public void processResponse() { }
    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession paymentSession, int cvv) { }
    @Override
    public void processResponse(mPointTxnInfo result, int action) { }
    @Override
    public void processResponse(boolean isPointSupported, ArrayList<mPointCardInfo> walletCards) { }
    @Override
    public void processResponse(mPointAccountInfo accountInfo, ArrayList<mPointStoredCardInfo> storedCards, PaymentSession paymentSession) { }
}
