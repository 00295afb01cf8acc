package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.R;

import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.listeners2.PassportConfirmListener;
import app.listeners2.PassportDialogDismissListener;
import app.listeners2.PassportListHandler;
import app.profile.ProfileSaver;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;

import java.util.ArrayList;

/**
 * Passports of the account holder and companions: edit opens EditPassportActivity, delete saves
 * the passenger with its passport disabled. Back hands the list to the profile screen.
 */
public class ManagePassportActivity extends Activity implements ResultCallback {
    public static ArrayList<Object> passportList;
    public static mProfilePersonalInfo selectedPassenger;
    public LinearLayout passportDetailsContainer;
    public ProfileSaver passportService;
    public boolean useRemoteSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_passport);
        passportDetailsContainer = (LinearLayout) findViewById(R.id.passportDetailsContainer);
        passportList = new ArrayList<>(MyProfileActivity.profileEntries);
        passportService = new ProfileSaver(this, this);
        showPassportList();
    }

    public void showPassportList() {
        for (Object passenger : passportList) {
            if (!(passenger instanceof mProfilePersonalInfo || passenger instanceof mProfileTravelerInfo)) {
                continue; // as the profile screen's list: the entry a passport edit there leaves (no passenger chosen here) is skipped
            }
            View view = getLayoutInflater().inflate(R.layout.layout_companion, null);
            String name = passenger instanceof mProfilePersonalInfo
                    ? ((mProfilePersonalInfo) passenger).getFirstName() + " " + ((mProfilePersonalInfo) passenger).getLastName()
                    : ((mProfileTravelerInfo) passenger).getFirstName() + " " + ((mProfileTravelerInfo) passenger).getLastName();
            ((TextView) view.findViewById(R.id.txtCompanionName)).setText(name);
            ImageView imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
            ImageView imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
            imgEdit.setTag(passenger);
            imgDelete.setTag(passenger);
            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManagePassportActivity.this, EditPassportActivity.class);
                    if (v.getTag() instanceof mProfilePersonalInfo) {
                        selectedPassenger = (mProfilePersonalInfo) v.getTag();
                        intent.putExtra("PassportDetails", (mProfilePersonalInfo) v.getTag());
                    } else {
                        intent.putExtra("PassportDetails", (mProfileTravelerInfo) v.getTag());
                    }
                    startActivityForResult(intent, 101);
                }
            });
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(ManagePassportActivity.this);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.exit_booking_flow);
                    dialog.getWindow().setLayout(((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth() - 20, -2);
                    ((TextView) dialog.findViewById(R.id.txtMsg)).setText(getString(R.string.delete_passport_msg));
                    ((Button) dialog.findViewById(R.id.btnYes)).setOnClickListener(new PassportConfirmListener(ManagePassportActivity.this, dialog, v));
                    dialog.findViewById(R.id.txtCancel).setOnClickListener(new PassportDialogDismissListener(ManagePassportActivity.this, dialog));
                    dialog.show();
                }
            });
            passportDetailsContainer.addView(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 101 && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("PassportDetails")) {
            passportService.replaceProfile(intent.getExtras().get("PassportDetails"), passportList, new PassportListHandler(this));
        }
    }

    @Override
    public void onBackPressed() {
        setResult(101, new Intent().putExtra("PassengerList", true));
        finish();
    }

    public void onBackPress(View view) {
        onBackPressed();
    }

    @Override
    public void processResponse(final mProfilePersonalInfo customer, HttpClient httpClient, mProfile mProfile) {
        runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                passportService.replaceProfile(customer, passportList, new PassportListHandler(ManagePassportActivity.this));
            }
        });
    }

    @Override
    public void processResponse(final mProfileTravelerInfo customer, HttpClient httpClient, mProfile mProfile) {
        runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                passportService.replaceProfile(customer, passportList, new PassportListHandler(ManagePassportActivity.this));
            }
        });
    }

    @Override
    public void processResponse(Exception e, HttpClient httpClient, PlannerContext mPlannerContext) {
        runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                new ErrorPopup().showErrorPopup(ManagePassportActivity.this, getString(R.string.errormsg), findViewById(R.id.passportDetailsContainer), 0);
            }
        });
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] passengers, HttpClient mHttpClient, PlannerContext mPlannerContext) {
        runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                new ErrorPopup().showErrorPopup(ManagePassportActivity.this, getString(R.string.errormsg), findViewById(R.id.passportDetailsContainer), 0);
            }
        });
    }

    @Override
    public void processResponse(HttpClient client, PlannerContext mPlannerContext, int resultCode, String message) {}

    @Override
    public void processResponse(Boolean aBoolean, HttpClient httpClient, PlannerContext mPlannerContext) {}

    @Override
    public void processResponse(mProfileAddressInfo[] addresses, HttpClient httpClient, mProfile mProfile) {}

    @Override
    public void processResponse(mProfileTravelerInfo[] addresses, HttpClient httpClient, mProfile mProfile) {}

    @Override
    public void processResponse(mProfileAddressInfo customer, HttpClient httpClient, mProfile mProfile) {}

    @Override
    public void processResponse(TypedMap<String, Object> order, HttpClient mHttpClient, mProfile mProfile) {}

    @Override
    public void processResponse(cyraZoOrderInfo order) {}

    @Override
    public void processResponse(cyraZoTrafficInfo[] traffics, HttpClient mHttpClient, PlannerContext mPlannerContext) {}

    @Override
    public void processResponse(cyraZoJourneyInfo[] journeyList) {}

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products) {}

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products, HttpClient mHttpClient, PlannerContext mPlannerContext) {}

    @Override
    public void processResponse() {}

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession paymentSession, int cvv) {}

    @Override
    public void processResponse(mPointTxnInfo result, int action) {}

    @Override
    public void processResponse(boolean isPointSupported, ArrayList<mPointCardInfo> walletCards) {}

    @Override
    public void processResponse(mPointAccountInfo mPointAccountInfo, ArrayList<mPointStoredCardInfo> cards, PaymentSession paymentSession) {}
}
