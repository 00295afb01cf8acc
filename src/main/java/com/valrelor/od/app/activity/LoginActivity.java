/*
 * Shows the login screen for a returning user: it greets the user by name from DataService's
 * personalInfo, checks the password length, and sends a login through ProfileService with the
 * stored profile email, passing this activity as the callback. Results come back through the
 * processResponse overloads, and only a few of them act. A profile response opens
 * MyProfileActivity. An exception or an error map shows a generic error popup, and a booking map
 * carrying code 92 shows a wrong-password dialog. "Not me" clears the stored email and opens
 * sign-up, while the forgot-password dialog reports back through setOffset.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.DialogForgetPassword;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import app.cart.DataService;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.http.response.HttpClient;
import app.listeners2.LoginDismissClickListener;
import app.callback.OffsetCallback;
import app.boarding.NavigationMenu;

import java.util.ArrayList;

/**
 * The activity itself is handed to ProfileService and DialogForgetPassword as their listener, so
 * it must implement every ResultCallback overload even though most are left empty.
 */
public class LoginActivity extends Activity implements View.OnClickListener, ResultCallback,OffsetCallback{

	public TextView txtNotMe,txtUserName;
	public EditText edtPassword;
	
	public NavigationMenu sideMenu;
	/**
	 * loginListener and forgetPasswordListener are only set to this in onCreate. onLogin and
	 * onForgetPassword read them, so those handlers need onCreate to have run first.
	 */
	public ResultCallback		 loginListener;
	public OffsetCallback forgetPasswordListener;
	
	
	/**
	 * Passed as the last argument to showErrorPopup by the exception and error-map callbacks.
	 */
	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * The View parameter matches Android's click-handler signature, and the click is sent on to
	 * the same landing-screen path as the hardware back key.
	 */
	public void onBackPress(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back does not return to the previous screen. NEW_TASK together with CLEAR_TASK starts
		// LandingScreenActivity in a fresh task, which removes this activity and everything
		// beneath it.
		Intent intent=new Intent(this, LandingScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {

		// txtNotMe is the only view registered with this listener in onCreate, so clicks with any
		// other id do nothing.
		if(v.getId() == R.id.txtNotMe){
			// Clears the stored email that onLogin would otherwise send, so the next login can't
			// reuse the old account.
			MyApplication.getInstance().set_profileEmail(LoginActivity.this, "");

			startActivity(new Intent(LoginActivity.this, NewSignUpActivity.class));
		}
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		sideMenu = new NavigationMenu(this, this, false);
		TextView btnLogin = (TextView) findViewById(R.id.btnLogin);
		Typeface	 tff= Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
		btnLogin.setTypeface(tff);
		txtUserName=(TextView) findViewById(R.id.txtUserName);
		txtNotMe = (TextView) findViewById(R.id.txtNotMe);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		txtNotMe.setOnClickListener(this);
		forgetPasswordListener=this;
		// When personalInfo is null, txtUserName keeps its layout text. Otherwise a first name "A"
		// and a last name "B" display as "A B".
		if(DataService.getInstance().personalInfo != null)
			txtUserName.setText(DataService.getInstance().personalInfo.getFirstName() + " " + DataService.getInstance().personalInfo.getLastName());
		loginListener=this;
	}
	
	public void onForgetPassword(View view) {
		DialogForgetPassword dialog=new DialogForgetPassword(this, forgetPasswordListener);
		dialog.show();
	}
	public void onLogin(View view) {
		boolean isValidPass = false;
		// password must be 6 to 15 characters long
		if((edtPassword != null && edtPassword.getText() != null) && (AppHelpers.getTextLength(edtPassword) > 5) && (AppHelpers.getTextLength(edtPassword) < 16)){
			isValidPass = true;
			edtPassword.setTextColor(getResources().getColor(R.color.colortheme));
			edtPassword.setHintTextColor(getResources().getColor(R.color.colortheme));
			edtPassword.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
		}else{
			// The error branch changes only the hint colour and the background. The typed text
			// keeps whatever colour it already had.
			edtPassword.setHintTextColor(getResources().getColor(R.color.colorerrortext));
			edtPassword.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
		}
	
		
		if(isValidPass){
			// The loading indicator is hidden in the success and error-map callbacks. The
			// exception callback hides it as well.
			CommonHelper.getInstance().showLoading(this);
			// The email comes from MyApplication rather than from a field on this screen, so it is
			// the value that "Not me" may have cleared.
			ProfileService.getInstance().login(MyApplication.getInstance().get_profileEmail(LoginActivity.this), edtPassword.getText().toString(), 0, loginListener); 
			
		}
	}
	
	public void onMenu(View view) {
		sideMenu.toggleDrawer(true);
	}
	

	@Override
	public void processResponse(Boolean result, HttpClient session,
			PlannerContext plannerClient) {
		
	}

	@Override
	public void processResponse(cyraZoTrafficInfo[] travelProductSet,
			HttpClient session, PlannerContext plannerClient) {
		
	}

	@Override
	public void processResponse(cyraZoTravelProductInfo[] travelProductSet,
			HttpClient session, PlannerContext plannerClient) {
		
	}

	@Override
	public void processResponse(cyraZoJourneyInfo[] journeySet) {
		
	}

	@Override
	public void processResponse(cyraZoTravelProductInfo[] travelProductSet) {
		
	}

	@Override
	public void processResponse(boolean isNewUser,
			ArrayList<mPointCardInfo> cardList) {
		
	}

	@Override
	public void processResponse(mPointCardInfo resultArr, PaymentSession session,
			int index) {
		
	}

	@Override
	public void processResponse(mPointAccountInfo paySettings,
			ArrayList<mPointStoredCardInfo> storedCardSet,
			PaymentSession paymentSession) {
		
	}

	@Override
	public void processResponse(mPointTxnInfo resultArr, int index) {
		
	}

	@Override
	public void processResponse(HttpClient session, PlannerContext plannerClient,
			int index, String message) {
		
	}

	@Override
	public void processResponse(Exception e, HttpClient session,
			PlannerContext plannerClient) {
		// The work is posted with runOnUiThread because hiding the loader and showing the popup
		// touch views, which Android allows only on the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				ErrorPopup		errorPopup	= AppHelpers.createNewInstance();
				
				errorPopup.showErrorPopup(LoginActivity.this, getString(R.string.errormsg), findViewById(R.id.llheader), DEFAULT_VALUE);
			}
		});
	}

	
	@Override
	public void processResponse(TypedMap<String, Object>[] booking,
			HttpClient session, PlannerContext plannerClient) {
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				CommonHelper.getInstance().hideLoading();
				// Only the first element's "code" entry is checked, and it is parsed with
				// Integer.parseInt on its toString(). So 92 opens the password dialog, any other
				// number or a missing code shows the generic popup, and a non-numeric code throws
				// NumberFormatException.
				if(booking[0].get("code") != null) {
					int errorCode = Integer.parseInt(booking[0].get("code").toString());
					if (errorCode == 92) {
						showAlertDialog(errorCode);
					} else {
						ErrorPopup errorPopup = new ErrorPopup();
						errorPopup.showErrorPopup(LoginActivity.this, getString(R.string.errormsg), findViewById(R.id.llheader), 0);
					}
				}else{
					ErrorPopup errorPopup = new ErrorPopup();
					errorPopup.showErrorPopup(LoginActivity.this, getString(R.string.errormsg), findViewById(R.id.llheader), 0);
				}
			}

		});
	}
	
	@Override
	public void processResponse(mProfilePersonalInfo response, HttpClient session, mProfile profileClient)
	{
	
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				CommonHelper.getInstance().hideLoading();
				
				// LoginActivity is not finished here, so it stays on the back stack beneath
				// MyProfileActivity.
				startActivity(new Intent(LoginActivity.this, MyProfileActivity.class));
			}
		});
	}
	
	@Override
	public void processResponse(TypedMap<String, Object> error, HttpClient arg1, mProfile arg2)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Uses the same generic error message and anchor view, llheader, as the exception
				// callback.
				ErrorPopup		errorPopup	= AppHelpers.createNewInstance();
				errorPopup.showErrorPopup(LoginActivity.this, getString(R.string.errormsg), findViewById(R.id.llheader), DEFAULT_VALUE);
			}
		});
	}
	@Override
	public void processResponse() {
		
	}

	
	@Override
	public void processResponse(mProfileAddressInfo[] address,
			HttpClient session, mProfile profileClient) {
		
	}
	
	@Override
	public void processResponse(mProfileAddressInfo address, HttpClient arg1,
			mProfile arg2) {
		
	}
	
	@Override
	public void processResponse(mProfileTravelerInfo[] traveler,
			HttpClient session, mProfile profileClient) {
		
	}
	
	@Override
	public void processResponse(mProfileTravelerInfo traveler, HttpClient arg1,mProfile arg2) {
		
	}
	
	@Override
	public void processResponse(cyraZoOrderInfo resultArr) {
		
	}

	@Override
	public void setOffset(int mOffset) {
		
		// The offset value is ignored. The activity finishes and opens SignUpActivity with the
		// extra "SignUpScreen" set to true. startActivity still works after finish() because
		// finishing only takes effect once this method returns.
		finish();
		startActivity(new Intent(this, SignUpActivity.class)
		.putExtra("SignUpScreen", true));
	}
	
	private void showAlertDialog(final int errorCode) {
		// Builds a titleless dialog from the exit_booking_flow layout, with its width taken from
		// the display width adjusted by -20 and a wrap-content height, and gets back its btnYes
		// button.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Button btnYes = (Button) AppHelpers.setupDialog(
				dialog,
				AppHelpers.getDisplayWidthPlus(
						(WindowManager) getSystemService(WINDOW_SERVICE), -20),
				LayoutParams.WRAP_CONTENT, R.layout.exit_booking_flow,
				R.id.btnYes);
		TextView txtCancel = (TextView) dialog
				.findViewById(R.id.txtCancel);
		// Hiding txtCancel leaves a single button, so the dialog can only be acknowledged.
		txtCancel.setVisibility(View.GONE);
		
		// Only code 92 replaces the layout's title and message with the password texts; any other
		// code would keep the layout's default text.
		if (errorCode == 92) {
			((TextView) dialog.findViewById(R.id.alertTitle)).setText(getString(R.string.err_title_correct_password));
			((TextView) dialog.findViewById(R.id.txtMsg)).setText(getString(R.string.err_msg_correct_password));
		}
	
		
		btnYes.setText("Ok");
		// Dismissal is handled by LoginDismissClickListener, which receives both the activity and
		// the dialog.
		btnYes.setOnClickListener(new LoginDismissClickListener(this,dialog));
		
	
		
		dialog.show();
	}
}
