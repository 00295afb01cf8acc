/*
 * Hosts the login and sign-up forms as two tabs, index 0 for login and 1 for sign-up, placing a
 * new fragment in the llContainer view on each switch. Tab selection events go to a
 * SignUpTabListener built with this activity. Other code can switch tabs through the static
 * signUpListener, which calls setOffset. Activity results are forwarded to the fragment shown
 * last, and both back paths clear the task and return to the landing screen. Every ResultCallback
 * overload here is empty.
 */
package com.valrelor.od.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ancillary.LoginFragment;
import app.ancillary.SignUpFragment;
import app.boarding.NavigationMenu;
import app.callback.OffsetCallback;
import app.cart.DataService;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.listeners2.SignUpTabListener;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

import java.util.ArrayList;

public class SignUpActivity
        extends FragmentActivity implements OffsetCallback, ResultCallback {
    /**
     * Static so the reset-password link can be reached outside this instance, and each onCreate
     * overwrites it with the new screen's view. It is visible on the login tab and hidden on
     * sign-up.
     */
    public static TextView resetPasswordText;
    /**
     * Static handle to the most recently created instance, letting other code switch tabs through
     * setOffset.
     */
    public static OffsetCallback signUpListener;
    public TabLayout tabLayout;
    /**
     * The fragment most recently created by showTabFragment. onActivityResult forwards to it, so
     * it must be set before any result arrives.
     */
    public Fragment currentFragment;
    public NavigationMenu navigationHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_up);
        this.navigationHelper = new NavigationMenu(this, this, false);

        TextView txtUserName = (TextView) this.findViewById(R.id.txtUsername);
        this.tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        SignUpActivity.resetPasswordText = (TextView) this.findViewById(R.id.txtReset);
        this.addTab(this.getString(R.string.login));
        this.addTab(this.getString(R.string.sign_up));
        // The listener is attached after both tabs exist. TabLayout selects the first tab added,
        // and that selection happens before the listener is set.
        this.tabLayout.setOnTabSelectedListener(new SignUpTabListener(this));
        signUpListener = this;
        DataService.getInstance().enabled = true;
        // The sign-up tab opens first only when the SignUpScreen extra is present and true.
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("SignUpScreen") && this.getIntent().getExtras().getBoolean("SignUpScreen")) {
            // Selecting the tab shows its fragment through the tab listener (a second direct show
            // would create two sign-up fragments, and the second one's Google client id clashes).
            this.tabLayout.getTabAt(1).select();
        } else {
            // Tab 0 is already selected, so select() does not report a new selection, and the
            // login fragment is therefore shown directly.
            this.showTabFragment(0);
            this.tabLayout.getTabAt(0).select();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on so the shown fragment can handle activities it started.
        this.currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPress(View view) {
        Intent intent = new Intent(this, LandingScreenActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task and leaves the landing screen as its only
        // activity, and finish() ends this one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Same as onBackPress, but for the system back button.
        Intent intent = new Intent(this, LandingScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Tabs are appended in call order, which fixes the indexes 0 and 1 that showTabFragment and
     * setOffset use.
     */
    private void addTab(String _tabName) {
        TabLayout.Tab tab = this.tabLayout.newTab();
        tab.setText(_tabName);
        this.tabLayout.addTab(tab);
    }

    @Override
    public void setOffset(int _offset) {
        // Any offset other than 0 or 1 makes getTabAt return null.
        this.tabLayout.getTabAt(_offset).select(); // the tab listener shows its fragment
    }

    public void onMenu(View v) {
        this.navigationHelper.toggleDrawer(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call builds a new fragment and replaces whatever llContainer holds, and the commit runs
     * later on the main thread. Offsets other than 0 and 1 change nothing.
     */
    public final void showTabFragment(int _offset) {
        switch(_offset) {
            case 0:
                SignUpActivity.resetPasswordText.setVisibility(View.VISIBLE);
                this.currentFragment = new LoginFragment();
                FragmentManager ft = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = ft.beginTransaction();
                fragmentTransaction.replace(R.id.llContainer, this.currentFragment);
                fragmentTransaction.commit();
                break;
            case 1:
                SignUpActivity.resetPasswordText.setVisibility(View.GONE);
                this.currentFragment = new SignUpFragment();
                ft = this.getSupportFragmentManager();
                fragmentTransaction = ft.beginTransaction();
                fragmentTransaction.replace(R.id.llContainer, this.currentFragment);
                fragmentTransaction.commit();
        }
    }

    /**
     * This overload and the remaining ResultCallback overloads have empty bodies, so the screen
     * reacts to none of them.
     */
    @Override
    public void processResponse() {
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] typedMaps, HttpClient httpclient, PlannerContext plannerCtx) {
    }

    @Override
    public void processResponse(TypedMap<String, Object> responseData, HttpClient httpclient, mProfile profilectx) {
    }

    @Override
    public void processResponse(HttpClient httpclient, PlannerContext plannerCtx, int status, String statusText) {
    }

    @Override
    public void processResponse(Exception exception, HttpClient httpclient, PlannerContext plannerCtx) {
    }

    @Override
    public void processResponse(boolean success, ArrayList<mPointCardInfo> statuslist) {
    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession paySession, int code) {
    }

    @Override
    public void processResponse(mPointTxnInfo txnInfo, int index) {
    }

    @Override
    public void processResponse(mPointAccountInfo accountInfo, ArrayList<mPointStoredCardInfo> cardList, PaymentSession mpointSession) {
    }

    @Override
    public void processResponse(Boolean result, HttpClient httpclient, PlannerContext plannerCtx) {
    }

    @Override
    public void processResponse(mProfileAddressInfo addresssInfo, HttpClient httpclient, mProfile profilectx) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo traverInfo, HttpClient httpclient, mProfile profilectx) {
    }

    @Override
    public void processResponse(mProfilePersonalInfo travellersInfo, HttpClient httpclient, mProfile profilectx) {
    }

    @Override
    public void processResponse(mProfileAddressInfo[] addresssInfo, HttpClient httpclient, mProfile profilectx) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo[] traverInfo, HttpClient httpclient, mProfile profilectx) {
    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] tripInfos, HttpClient httpclient, PlannerContext plannerCtx) {
    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] cyraZoJourneyInfo) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] cyraZoTravelProductInfo) {
    }

    @Override
    public void processResponse(cyraZoOrderInfo cyraZoOrderInfo) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] cyraZoTravelProductInfos, HttpClient httpClient, PlannerContext plannerContext) {

    }
}
