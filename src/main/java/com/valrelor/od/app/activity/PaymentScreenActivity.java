package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import app.ui.adapter.DisplayArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.fpxPayment.SelectBankActivity;
import com.valrelor.od.app.model.TimerIntentService;

import java.util.ArrayList;
import java.util.Collections;

import app.boarding.AmountFormatter;
import app.cart.DataService;
import app.cart.MPointResponseHandler;
import app.config.CommonHelper;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.listeners2.CountryNameComparator;
import app.listeners2.PaymentCancelClickListener;
import app.listeners2.PaymentCartClickListener;
import app.listeners2.PaymentClearClickListener;
import app.listeners2.PaymentCountrySelectedListener;
import app.listeners2.PaymentOrderStatusTask;
import app.listeners2.PaymentScreenCompleteTask;
import app.listeners2.PaymentScreenRetryListener;
import app.listeners2.PaymentStateSelectedListener;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;

/**
 * Payment: card form (with billing country and state) or FPX online banking with a bank chosen in
 * SelectBankActivity; the result comes back from the payment SDK through MPointResponseHandler.
 */
public class PaymentScreenActivity extends Activity implements ResultCallback {

    /** The bank committed in SelectBankActivity, -1 for none. */
    public static int selectedBankIndex = -1;

    public EditText cardNumberInput, cardNameInput, cardExpiryInput, cardCvvInput, stateInput;
    public CheckBox travelerCheckBox;
    public Spinner countrySpinner, stateSpinner;
    public View selectStateLayout, stateLayout;
    public String[] sortedCountryNames;
    public int paymentCount = 0;
    public boolean cardSaved;
    public SharedPreferences savedPrefs;
    public Dialog errorDialog;
    public PaymentSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_screen);
        DataService.getInstance().paymentScreen = this;
        savedPrefs = getSharedPreferences("payment", Context.MODE_PRIVATE);
        session = MPointResponseHandler.getInstance().getClient(this);
        MPointResponseHandler.getInstance().listener = this;
        DataService.getInstance().sessionStore = session;
        cardNumberInput = findViewById(R.id.edCardNumber);
        cardNameInput = findViewById(R.id.edCardName);
        cardExpiryInput = findViewById(R.id.edCardExpiry);
        cardCvvInput = findViewById(R.id.edCardCvv);
        stateInput = findViewById(R.id.edState);
        travelerCheckBox = findViewById(R.id.chkTraveler);
        countrySpinner = findViewById(R.id.spnCountry);
        stateSpinner = findViewById(R.id.spnState);
        selectStateLayout = findViewById(R.id.llSelectState);
        stateLayout = findViewById(R.id.llState);
        // the amount to pay is the checked-out order's total, shown as the cart shows it
        cyraZoOrderInfo order = DataService.getInstance().order;
        ((TextView) findViewById(R.id.txtTotalPrice)).setText(order.getTotal().getCurrency() + " "
                + AmountFormatter.getInstance().formatAmount(order.getTotal().getAmount(), order.getTotal().getCountryID()));
        ArrayList<cyraZoCountryConfig> countries = new ArrayList<>();
        try {
            SparseArray<cyraZoCountryConfig> configs = cyraZoCountryConfig.produceAll(DataService.getInstance().database.database);
            for (int i = 0; i < configs.size(); i++) {
                countries.add(configs.valueAt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(countries, new CountryNameComparator(this));
        sortedCountryNames = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            sortedCountryNames[i] = countries.get(i).getName();
        }
        countrySpinner.setAdapter(new DisplayArrayAdapter(this, R.layout.display_list_item, sortedCountryNames));
        countrySpinner.setOnItemSelectedListener(new PaymentCountrySelectedListener(this));
        stateSpinner.setOnItemSelectedListener(new PaymentStateSelectedListener(this));
        findViewById(R.id.imgCart).setOnClickListener(new PaymentCartClickListener(this));
        findViewById(R.id.txtClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(PaymentScreenActivity.this);
                new PaymentClearClickListener(PaymentScreenActivity.this, dialog).onClick(v);
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(PaymentScreenActivity.this);
                new PaymentCancelClickListener(PaymentScreenActivity.this, dialog).onClick(v);
            }
        });
        findViewById(R.id.llFpx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaymentScreenActivity.this, SelectBankActivity.class));
            }
        });
        findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(1, new ComponentName(this, TimerIntentService.class)).setOverrideDeadline(0).build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView bank = findViewById(R.id.txtBank);
        if (selectedBankIndex >= 0 && selectedBankIndex < DataService.getInstance().paymentMethods.size()) {
            bank.setText(DataService.getInstance().paymentMethods.get(selectedBankIndex).displayName);
        }
    }

    /** Pays by FPX when a bank is chosen, else by the card in the form. */
    public void pay() {
        CommonHelper.getInstance().showLoading(this);
        try {
            if (selectedBankIndex >= 0 && DataService.getInstance().fpxCard != null) {
                session.payWithCard(DataService.getInstance().fpxCard, 0, 0, 0, 0, "", false, this, -1, -1,
                        DataService.getInstance().paymentMethods.get(selectedBankIndex).paymentMethod, DataService.getInstance().getPointClientInfo());
                return;
            }
            for (int i = 0; i < 7; i++) {
                if (!validateField(i)) {
                    hideLoading();
                    return;
                }
            }
            long number = Long.parseLong(cardNumberInput.getText().toString().replace(" ", ""));
            String[] expiry = cardExpiryInput.getText().toString().split("/");
            session.payWithCard(session.findCardForNumber(number), number, Integer.parseInt(expiry[0].trim()), Integer.parseInt(expiry[1].trim()),
                    Integer.parseInt(cardCvvInput.getText().toString()), cardNameInput.getText().toString(), travelerCheckBox.isChecked(), this, -1, -1, null,
                    DataService.getInstance().getPointClientInfo());
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            showPaymentFailedDialog(this);
        }
    }

    /** Field 0 card number, 1 name, 2 expiry, 3 cvv, 4 country, 6 state: marks an empty one. */
    public boolean validateField(int field) {
        EditText[] inputs = {cardNumberInput, cardNameInput, cardExpiryInput, cardCvvInput, null, null, stateInput};
        EditText input = inputs[field];
        if (input == null || input.getVisibility() != View.VISIBLE || stateLayout.getVisibility() != View.VISIBLE && field == 6) {
            return true;
        }
        boolean ok = input.getText().length() > 0;
        input.setError(ok ? null : getString(R.string.errormsg));
        return ok;
    }

    public void hideLoading() {
        CommonHelper.getInstance().hideLoading();
    }

    public void cancelSessionTimer() {
        ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(1);
    }

    /** Called once the payment went through (authorised, or confirmed by the status check): on to the confirmation. */
    public static void showPaymentFailure(PaymentScreenActivity activity) {
        activity.runOnUiThread(new PaymentScreenCompleteTask(activity));
    }

    /** The payment was not authorised: tells the user, who may retry. */
    public static void showPaymentFailedDialog(PaymentScreenActivity activity) {
        CommonHelper.getInstance().hideLoading();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alertdialoglayout);
        ((TextView) dialog.findViewById(R.id.txtMsg)).setText(R.string.lbl_payment_failed);
        dialog.findViewById(R.id.btnYes).setOnClickListener(new PaymentScreenRetryListener(activity, dialog));
        activity.errorDialog = dialog;
        dialog.show();
    }

    /** Asks the payment server for the transaction's state a little later. */
    public static void scheduleTransactionCheck(PaymentScreenActivity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new PaymentOrderStatusTask(activity), 2000);
    }

    @Override
    public void processResponse(mPointTxnInfo result, int action) {
        runOnUiThread(new PaymentResultTask(this, result, action));
    }

    /** A payment request that failed (a declined card comes back so) ends on the payment error screen. */
    @Override
    public void processResponse(Exception e, HttpClient httpClient, PlannerContext mPlannerContext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                cancelSessionTimer();
                startActivity(new Intent(PaymentScreenActivity.this, PaymentErrorActiviy.class));
                finish();
            }
        });
    }

    @Override
    public void processResponse(HttpClient client, PlannerContext mPlannerContext, int resultCode, String message) {
    }

    @Override
    public void processResponse(Boolean aBoolean, HttpClient httpClient, PlannerContext mPlannerContext) {
    }

    @Override
    public void processResponse(mProfileAddressInfo[] addresses, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo[] addresses, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(mProfilePersonalInfo customer, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(mProfileAddressInfo customer, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo customer, HttpClient httpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] passengers, HttpClient mHttpClient, PlannerContext mPlannerContext) {
    }

    @Override
    public void processResponse(TypedMap<String, Object> order, HttpClient mHttpClient, mProfile mProfile) {
    }

    @Override
    public void processResponse(cyraZoOrderInfo order) {
    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] traffics, HttpClient mHttpClient, PlannerContext mPlannerContext) {
    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] journeyList) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products, HttpClient mHttpClient, PlannerContext mPlannerContext) {
    }

    @Override
    public void processResponse() {
    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession paymentSession, int cvv) {
    }

    @Override
    public void processResponse(boolean isPointSupported, ArrayList<mPointCardInfo> walletCards) {
    }

    @Override
    public void processResponse(mPointAccountInfo info, ArrayList<mPointStoredCardInfo> cards, PaymentSession paymentSession) {
    }
}
