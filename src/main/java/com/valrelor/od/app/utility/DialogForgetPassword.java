/*
 * Shows a dialog where a user asks for a one-time code to reset a forgotten password, either by
 * email or by mobile number with a country chosen from a spinner. init builds the views and fills
 * the spinner from the country configuration table through setCountryCodes and sortCountry. The
 * Send button runs validateData, shows a loading indicator and calls ProfileService.sendOtp with
 * this object as the callback. Results arrive through the processResponse overloads, which switch
 * to the UI thread and then open the reset screen, turn the dialog into an alert panel or show an
 * error popup. The second constructor reuses the same layout as a plain message box whose button
 * text decides the next screen.
 */
package com.valrelor.od.app.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.ResetPasswordActivity;
import com.valrelor.od.app.model.MyApplication;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import app.cart.ProfileService;
import app.cart.DataService;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.InputValidator;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.ui.adapter.CodeSpinnerAdapter;
import app.callback.OffsetCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements the full ResultCallback interface, but only the array, exception and profile-map
 * processResponse overloads do any work; the rest are empty bodies the interface requires.
 */
public class DialogForgetPassword implements View.OnClickListener, ResultCallback, AdapterView.OnItemSelectedListener {

	private Dialog 			_dialog;
	private EditText 		_edtEmail, _edUsername;
	private Spinner 		_spinnerMobileISD;
	private TextView 		_txtCancel, _txtMsg, _txtTitle;
	public TextView 		_txtErrorMsg;
	/**
	 * Static, so the chosen country position is shared by every instance and kept between dialogs;
	 * sortCountry moves it to the R.string.malaysia entry when that entry exists, and
	 * onItemSelected updates it on each spinner pick.
	 */
	public static int _countryIndex=0;
	/**
	 * Parallel to _listOfCountryCode: all three arrays are indexed by the same sorted country
	 * position, so index i in each describes the same country.
	 */
	private String[] 		_listCountryISDCode,_listISDCountry;
	/**
	 * Country ids, indexed by spinner position, that are passed to the mobile validator and to
	 * sendOtp.
	 */
	private int[]		_listOfCountryCode;
	private Button			_btnSend, _btnResetPass;
	/**
	 * Set only by the first constructor; the alert panel's sign-up button calls setOffset(1) on it
	 * before dismissing.
	 */
	public OffsetCallback _dailogDismissObj;

	/**
	 * Set to this only by the first constructor; sendOtp gets it, so replies come back to this
	 * object.
	 */
	private ResultCallback _responseHelper;

	private Activity		_context;

	/**
	 * These flags record which input passed the last validateData run; the failure handlers test
	 * the email flag first to pick the email or mobile message.
	 */
	private boolean _validationForEmail=false;
	private boolean _validationForMobile=false;

	private LinearLayout _llEmailSent,_llForgetPass;
	public LinearLayout _llShowAlert;

	private CodeSpinnerAdapter _adaptermobile;

	//Constructor
	public DialogForgetPassword(Activity context, OffsetCallback dismissObject){
		 
		// init must run first because it creates every view that the fields below and the click
		// handlers use.
		init(context);

		_responseHelper = this;
		_dailogDismissObj = dismissObject;
	}

	/**
	 * Message-box mode: the form is hidden and the button's text later decides the action in
	 * onClick; no callback or dismiss object is set.
	 */
	public DialogForgetPassword(Activity context, String title, String message, String buttonName){

		init(context);

		_llForgetPass.setVisibility(View.GONE);
		_llEmailSent.setVisibility(View.VISIBLE);
		_txtTitle.setText(title);
		_txtMsg.setText(message);
		_btnResetPass.setText(buttonName);
	}
	/**
	 * Builds the dialog from R.layout.forget_password, looks up all views, wires the listeners and
	 * fills the country spinner.
	 */
	private void init(Activity context){

		_context = context;
		_dialog = new Dialog(_context);
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setContentView(R.layout.forget_password);
		// Touching outside the dialog does not close it; only Cancel, Send or the other buttons
		// do.
		_dialog.setCanceledOnTouchOutside(false);
		_edtEmail = (EditText)_dialog.findViewById(R.id.edtEmail);
		_spinnerMobileISD=(Spinner)_dialog.findViewById(R.id.spinnerMobileISD);
		_edUsername=(EditText) _dialog.findViewById(R.id.edUsername);

		_txtCancel = (TextView)_dialog.findViewById(R.id.txtCancel);
		_btnSend = (Button)_dialog.findViewById(R.id.btnSend);
		_btnResetPass = (Button)_dialog.findViewById(R.id.btnResetPass);

		_txtTitle = (TextView)_dialog.findViewById(R.id.txtTitle);
		_txtMsg = (TextView)_dialog.findViewById(R.id.txtMsg);
		_llEmailSent = (LinearLayout)_dialog.findViewById(R.id.llEmailSent);
		_llForgetPass = (LinearLayout)_dialog.findViewById(R.id.llForgetPass);
		_llShowAlert = (LinearLayout)_dialog.findViewById(R.id.alert_dialog_page);

		// The spinner listener keeps _countryIndex in step with the user's pick, which
		// validateData and the Send handler read.
		_spinnerMobileISD.setOnItemSelectedListener(this);
		_txtCancel.setOnClickListener(this);
		_btnSend.setOnClickListener(this);
		_btnResetPass.setOnClickListener(this);
		
		// Set the isd country list
		setCountryCodes();
		
		// Set the isd and country details list to adapter
		_adaptermobile = new CodeSpinnerAdapter(_context, R.layout.display_list_item, _listISDCountry,_listCountryISDCode);
		_adaptermobile.setDropDownViewResource(R.layout.display_list_item);
		
		// Set the adapter to spinner
		_spinnerMobileISD.setAdapter(_adaptermobile);
		
		// Set the spinner width
		_spinnerMobileISD.setDropDownWidth((int) (_context.getWindowManager().getDefaultDisplay().getWidth() / 1.2));
		
		// Set the spinner default country
		_spinnerMobileISD.setSelection(_countryIndex);

		// The dialog window is stretched to the full display width, with height wrapping its
		// content.
		int width = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();

		_dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
	}


	/**
	 * Switches to the message panel and ends the text with Email Id. when the email field has
	 * text, otherwise with Mobile Number.
	 */
	private void showEmailSentDialog(){
		_llForgetPass.setVisibility(View.GONE);
		_llEmailSent.setVisibility(View.VISIBLE);
		_txtTitle.setText(_context.getString(R.string.ll_email_sent));		
		if(AppHelpers.getTextLength(_edtEmail)>0){
			_txtMsg.setText(_context.getString(R.string.ll_temporary_password) + " Email Id.");
		}			
		else{
			_txtMsg.setText(_context.getString(R.string.ll_temporary_password) + " Mobile Number.");
		}
		
		_dialog.setCanceledOnTouchOutside(false);
		_dialog.show();
	}

	/**
	 * Copies each SparseArray value into a list by position, keeps the entry whose name equals
	 * R.string.malaysia, sorts the list by name and stores that entry's new position in
	 * _countryIndex. With names Japan, Malaysia, India the sorted order is India, Japan, Malaysia,
	 * so _countryIndex becomes 2.
	 */
	private ArrayList<cyraZoCountryConfig> sortCountry(SparseArray<cyraZoCountryConfig> listOfCountryConfig) {
		ArrayList<cyraZoCountryConfig> listOfCountry=new ArrayList<>(listOfCountryConfig.size());
		cyraZoCountryConfig country=null;
		int i=0;
		for (i=0; i <listOfCountryConfig.size() ; i++) {
			// Copies the entry at position i into the list and returns it
			if(((cyraZoCountryConfig) AppHelpers.addSparseValue(listOfCountryConfig, i, listOfCountry, i)).getName().equals(_context.getString(R.string.malaysia)))
				country=listOfCountryConfig.valueAt(i);
		}
		 
		Collections.sort(listOfCountry,new Comparator<cyraZoCountryConfig>() {
			@Override
			public int compare(cyraZoCountryConfig o1, cyraZoCountryConfig o2) {				
				// String.compareTo is case-sensitive, so uppercase letters sort before lowercase
				// ones.
				return o1.getName().compareTo(o2.getName());
			}
		});
		// When no Malaysia entry is found, _countryIndex keeps whatever value it already had.
		if(country!=null && listOfCountry.contains(country))
			_countryIndex=listOfCountry.indexOf(country);
		return listOfCountry;
	}
	
	/**
	 * Returns true only when the field that was checked passed; email wins when both have text,
	 * and the mobile field is checked only when email is empty.
	 */
	private boolean validateData(){
		boolean isvalidate=false;
		boolean emailEntered=false,phoneEntered=false;
		// Both fields are first reset to the normal theme style so marks from an earlier failed
		// attempt are cleared.
		_edtEmail.setTextColor(_context.getResources().getColor(R.color.colortheme));
		_edtEmail.setHintTextColor(_context.getResources().getColor(R.color.colortheme));
		_edtEmail.setBackground(_context.getResources().getDrawable(R.drawable.edit_gray_border));

		_edUsername.setTextColor(_context.getResources().getColor(R.color.colortheme));
		_edUsername.setHintTextColor(_context.getResources().getColor(R.color.colortheme));
		_edUsername.setBackground(_context.getResources().getDrawable(R.drawable.edit_gray_border));
		
		// Check email id
		if(AppHelpers.getTextLength(_edtEmail)>0){
			InputValidator validator = InputValidator.getInstance();
			if (!AppHelpers.validateText(_edtEmail, validator)){
				isvalidate=false;
				_edtEmail.setHintTextColor(_context.getResources().getColor(R.color.colorerrortext));
				_edtEmail.setBackgroundColor(_context.getResources().getColor(R.color.colorerrorbg));
				_validationForEmail=false;
			}
			else{
				isvalidate=true;
				_edtEmail.setTextColor(_context.getResources().getColor(R.color.colortheme));
				_edtEmail.setHintTextColor(_context.getResources().getColor(R.color.colortheme));
				_edtEmail.setBackground(_context.getResources().getDrawable(R.drawable.edit_gray_border));
				// Set validation flag
				_validationForEmail=true;
			}
			emailEntered=true;
		}

		// Check mobile number
		if (emailEntered==false && AppHelpers.getTextLength(_edUsername)>0 ) {
			InputValidator validator = InputValidator.getInstance();
			// The mobile rule is chosen by the country id list together with the current spinner
			// position.
			if (validator.isValidMobile(_edUsername.getText().toString(),_listOfCountryCode,_countryIndex)) {
				isvalidate = true;
				_edUsername.setTextColor(_context.getResources().getColor(R.color.colortheme));
				_edUsername.setHintTextColor(_context.getResources().getColor(R.color.colortheme));
				_edUsername.setBackground(_context.getResources().getDrawable(R.drawable.edit_gray_border));
				// Set mobile flag
				_validationForMobile = true;
			}
			else{
				isvalidate=false;
				_edUsername.setHintTextColor(_context.getResources().getColor(R.color.colorerrortext));
				_edUsername.setBackgroundColor(_context.getResources().getColor(R.color.colorerrorbg));
				_validationForMobile=false;
			}
		}

		// With both fields empty, both are marked in error and the result is false.
		if(AppHelpers.getTextLength(_edtEmail)==0 && AppHelpers.getTextLength(_edUsername)==0){
			isvalidate=false;
			_edtEmail.setHintTextColor(_context.getResources().getColor(R.color.colorerrortext));
			_edtEmail.setBackgroundColor(_context.getResources().getColor(R.color.colorerrorbg));

			_edUsername.setHintTextColor(_context.getResources().getColor(R.color.colorerrortext));
			_edUsername.setBackgroundColor(_context.getResources().getColor(R.color.colorerrorbg));
		}

		return isvalidate;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.txtCancel:
			_dialog.dismiss();
			break;

		case R.id.btnSend:
			// The code is sent to the email when one is typed, else to the mobile number with the
			// chosen country.
			if(validateData()){
				// The dialog is dismissed before the request; the code-92 path in processResponse
				// shows it again as an alert.
				_dialog.dismiss();
				CommonHelper.getInstance().showLoading(_context);

				// The same emptiness test as in validateData, so the request goes to whichever
				// field was validated.
				if(AppHelpers.getTextLength(_edtEmail)>0) {
					MyApplication.getInstance().set_profileEmail(_context, _edtEmail.getText().toString());
					ProfileService.getInstance().sendOtp(-1, _edtEmail.getText().toString(), -1, _responseHelper);
				} else {
					// The stored mobile number is what the reset screen sends.
					MyApplication.getInstance().set_profileMobileNumber(_context, Long.parseLong(_edUsername.getText().toString()));
					// The email request passes -1 in this position, while the mobile request
					// passes the country id at the selected spinner position.
					ProfileService.getInstance().sendOtp(-1, _edUsername.getText().toString(), _listOfCountryCode[_countryIndex], _responseHelper);
				}
			}
			break;
		case R.id.btnResetPass:
			
			_dialog.dismiss();
			// The action depends on the button text: the login title opens NewSignUpActivity and
			// finishes the host, the proceed text opens ResetPasswordActivity, and the literal Ok
			// finishes the host; any other text only dismisses.
			if(_btnResetPass.getText().toString().equals(_context.getString(R.string.title_login)))
			{
				_context.startActivity(new Intent(_context,NewSignUpActivity.class));
				_context.finish();
			}
			else if(_btnResetPass.getText().toString().equals(_context.getString(R.string.ll_proceed_reset_password))){
				_context.startActivity(new Intent(_context, ResetPasswordActivity.class));
			}
			else if(_btnResetPass.getText().toString().equals("Ok")){
				_context.finish();
			}
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spinnerMobileISD:
			// Reads the spinner's own selected position, which matches the sorted index of the
			// parallel arrays.
			_countryIndex = _spinnerMobileISD.getSelectedItemPosition();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Handles a reply holding a record array. A code of 92 in the first record turns the dialog
	 * into the alert panel, and any other code shows that record's description. An exception, such
	 * as an empty array, a non-numeric code or a missing description, shows the generic error
	 * message instead.
	 */
	@Override
	public void processResponse(final TypedMap<String, Object>[] record,HttpClient response,PlannerContext action) {
		 
		// Callbacks may arrive off the main thread, and views can be changed only on the UI
		// thread.
		_context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				
				ErrorPopup errorpop = AppHelpers.createNewInstance();
				try {
					if(record[0].get("code") != null && Integer.parseInt(record[0].get("code").toString()) == 92){
						_llForgetPass.setVisibility(View.GONE);
						_llShowAlert.setVisibility(View.VISIBLE);
						_txtTitle.setVisibility(View.GONE);
						if(_validationForEmail) {

							// Looked up in the dialog each time and stored in the public field so
							// other code can reach it.
							_txtErrorMsg = (TextView)_dialog.findViewById(R.id.txtErrorMsg);
							_txtErrorMsg.setText(_context.getString(R.string.err_title_forgot_password_email_failed));

						}else if(_validationForMobile) {

							_txtErrorMsg = (TextView)_dialog.findViewById(R.id.txtErrorMsg);
							_txtErrorMsg.setText(_context.getString(R.string.err_title_forgot_password_mobile_failed));

						}

						_dialog.setCanceledOnTouchOutside(false);
						_dialog.show();

						// Try again brings the form back inside the same dialog, so the entered
						// values stay in place.
						_dialog.findViewById(R.id.tryAgainBtn).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								_llForgetPass.setVisibility(View.VISIBLE);
								_llShowAlert.setVisibility(View.GONE);
								_txtTitle.setVisibility(View.VISIBLE);
								_dialog.setCanceledOnTouchOutside(false);
								_dialog.show();
							}
						});
						_dialog.findViewById(R.id.signUpBtn).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								_dailogDismissObj.setOffset(1);
								_dialog.dismiss();
							}
						});


					}else {
						// The popup is anchored to the llbookflighthedaer view of the host
						// activity.
						errorpop.showErrorPopup(_context,
								record[0].get("description").toString(),
								_context.findViewById(R.id.llbookflighthedaer), 0);
					}


				} catch (Exception e) {
					e.printStackTrace();
					errorpop.showErrorPopup(_context,_context.getString(R.string.errormsg),
							_context.findViewById(R.id.llbookflighthedaer), 0);
				}

			}
		});
	}

	/**
	 * A failed request hides the loading indicator and shows the generic error message.
	 */
	@Override
	public void processResponse(Exception exception,HttpClient response,PlannerContext action) {
		
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				CommonHelper.getInstance().hideLoading();
				ErrorPopup errohandler = AppHelpers.createNewInstance();
				errohandler.showErrorPopup(_context,_context.getString(R.string.errormsg),
						_context.findViewById(R.id.llbookflighthedaer), 0);
				
			}
		});
	}

	
	@Override
	public void processResponse() {}

	@Override
	public void processResponse(cyraZoJourneyInfo[] list) {

	}
	
	@Override
	public void processResponse(cyraZoOrderInfo orderinfo) {}

	public void processResponse(cyraZoTravelerInfo[] list) {
		
	}

	public void processResponse(cyraZoTravelerInfo[] list,
			cyraZoJourneyInfo[] list2, cyraZoTravelProductInfo list3,
			HttpClient response, PlannerContext action) {
		
	}

	/**
	 * Handles the profile reply: a status code of 100 or more opens ResetPasswordActivity with
	 * ChangePassword set to true. Otherwise code 92 shows the email or mobile failure text, and
	 * any other code shows the generic message. For example, 200 opens the reset screen and 50
	 * shows the generic error.
	 */
	@Override
	public void processResponse(final TypedMap<String, Object> result,HttpClient response,
			mProfile action) {
		 
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				int errcode=Integer.parseInt(((TypedMap<String, Object>) result.get("status")).get("code").toString());
				if(errcode>=100){
					_context.startActivity(new Intent(_context,ResetPasswordActivity.class).
							putExtra("ChangePassword", true));
				} else  {
					ErrorPopup errorpopup=new ErrorPopup();
					if(Integer.parseInt(((TypedMap<String, Object>)result.get("status")).get("code").toString())==92){
						// When neither validation flag is set, code 92 shows no popup.
						if(_validationForEmail) {
							errorpopup.showErrorPopup(_context,
									_context.getString(R.string.err_title_forgot_password_email_failed),
									_context.findViewById(R.id.llbookflighthedaer), 0);
						}else  if(_validationForMobile) {
							errorpopup.showErrorPopup(_context,
									_context.getString(R.string.err_title_forgot_password_mobile_failed),
									_context.findViewById(R.id.llbookflighthedaer), 0);
						}
					} else  {
						errorpopup.showErrorPopup(_context,
								_context.getString(R.string.errormsg),
								_context.findViewById(R.id.llbookflighthedaer), 0);
					}
				}	
			}
		});
	}

	public void processResponse(cyraZoTravelerInfo traveler, boolean isresult) {}
	@Override
	public void processResponse(cyraZoTravelProductInfo[] result) {}
	@Override
	public void processResponse(cyraZoTravelProductInfo[] result,HttpClient response, PlannerContext action) {}

	@Override
	public void processResponse(mProfilePersonalInfo result,HttpClient response, mProfile action) {}
	@Override
	public void processResponse(mProfileTravelerInfo profileTraveler,HttpClient response, mProfile action) {}
	@Override
	public void processResponse(mProfileAddressInfo address,HttpClient httpClient, mProfile action) {}
	@Override
	public void processResponse(mProfileAddressInfo[] address,HttpClient httpClient, mProfile action) {}
	@Override
	public void processResponse(mProfileTravelerInfo[] traveler,HttpClient httpClient, mProfile action) {}
	@Override
	public void processResponse(HttpClient response, PlannerContext action,int responsecode, String errormsg) {}
	@Override
	public void processResponse(boolean result, ArrayList<mPointCardInfo> list) {}

	@Override
	public void processResponse(mPointCardInfo info, PaymentSession action, int errorcode) {}

	public void processResponse(mPointTxnInfo txnInfo) {}

	@Override
	public void processResponse(mPointTxnInfo info, int requestaction) {}

	@Override
	public void processResponse(mPointAccountInfo info, ArrayList<mPointStoredCardInfo> list, PaymentSession client) {}

	public void processResponse(Boolean res) {

	}

	@Override
	public void processResponse(Boolean result, HttpClient response,PlannerContext action) {
	}

	@Override
	public void processResponse(cyraZoTrafficInfo[] result, HttpClient response, PlannerContext action) {

	}

	/**
	 * Loads every country configuration from the DataService database, drops a leading system
	 * entry, sorts the rest and fills the three parallel arrays by sorted position.
	 */
	public void setCountryCodes(){
		SparseArray<cyraZoCountryConfig>	listOfCountryConfig=cyraZoCountryConfig.produceAll(DataService.getInstance()
				.database.database);
		// Only the first entry is checked for the name system, ignoring case; this reads
		// valueAt(0), so the table needs at least one entry.
		if (listOfCountryConfig.valueAt(0).getName().equalsIgnoreCase("system"))
			listOfCountryConfig.removeAt(0);

		// Create arrays for country details and country isd codes
		_listCountryISDCode=new String[listOfCountryConfig.size()];
		_listISDCountry=new String[listOfCountryConfig.size()];

		_listOfCountryCode = new int[listOfCountryConfig.size()];
		// Sort the details
		ArrayList<cyraZoCountryConfig> isdCountryCodeArray=sortCountry(listOfCountryConfig);

		int len=0;
		cyraZoCountryConfig detail;
		String countryName;
		// For each sorted position, the display label comes from appendUpperSubstring on the name,
		// the dialling text from appendIsdCode and the id from getID, all stored at the same
		// index.
		while (len<isdCountryCodeArray.size()) {

			// Get the details
			detail = isdCountryCodeArray.get(len);

			// Set country name
			countryName=detail.getName();

			// Set countries
			_listISDCountry[len] = AppHelpers.appendUpperSubstring(countryName, 0,1,new StringBuilder(),1);

			// Set country isd codes
			_listCountryISDCode[len] = AppHelpers.appendIsdCode(detail,new StringBuilder(),"");

			// Set the country id
			_listOfCountryCode[len] = detail.getID();

			len+=1;
		}

	}

	/**
	 * Shows the dialog as init configured it, or as the message-box constructor changed it.
	 */
	public void show() {
		_dialog.show();
	}

}
