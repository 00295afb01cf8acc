package com.valrelor.od.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.valrelor.od.app.R;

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
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import app.http.response.HttpClient;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import java.util.ArrayList;

import app.cart.StartupHelper;
import app.engage.SmartechSdk;
import app.gcm.GcmRegistrationService;
import app.listeners.ActionCallback;
import app.listeners.ResultCallback;
import app.listeners2.SplashStartupTask;

/**
 * The launcher: shows the splash, starts the push registration (GcmRegistrationService), asks for the start-up data (SplashStartupTask) and goes on to the
 * landing screen once the start-up call has answered (processResponse()) or failed.
 */
public class SplashScreenActivity extends AppCompatActivity implements ActionCallback, ResultCallback {
    public Context context;
    public SharedPreferences startupPrefs;
    public StartupHelper sessionHelper = new StartupHelper();
    public ResultCallback responseListener = this;
    public ActionCallback fallbackListener = this;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        startupPrefs = getSharedPreferences("startup", MODE_PRIVATE);
        startService(new Intent(this, GcmRegistrationService.class));
        handler.post(new SplashStartupTask(this));
    }

    /** A link the app was opened with is kept for the push SDK's attribution; start-up goes on. */
    public boolean handleDeepLink(Uri data) {
        if (data != null) {
            SmartechSdk.saveDeepLink(this, data.toString());
        }
        return true;
    }

    public void navigateAfterDelay() {
        handler.postDelayed(() -> {
            startActivity(new Intent(this, LandingScreenActivity.class));
            finish();
        }, 1000);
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
    public void processResponse(Exception e, HttpClient httpClient, PlannerContext mPlannerContext) {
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
    public void processResponse(cyraZoTravelProductInfo[] cyraZoTravelProductInfo, HttpClient mHttpClient, PlannerContext mPlannerContext) {
    }

    @Override
    public void processResponse() {
        navigateAfterDelay();
    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession paymentSession, int cvv) {
    }

    @Override
    public void processResponse(mPointTxnInfo result, int action) {
    }

    @Override
    public void processResponse(boolean isPointSupported, ArrayList<mPointCardInfo> walletCards) {
    }

    @Override
    public void processResponse(mPointAccountInfo mPointAccountInfo, ArrayList<mPointStoredCardInfo> mPointStoredCardInfoArrayList, PaymentSession paymentSession) {
    }
}
