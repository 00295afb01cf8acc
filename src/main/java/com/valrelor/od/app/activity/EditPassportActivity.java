/*
 * Lets the user add or edit the passport of either a signed-in profile (mProfilePersonalInfo) or a
 * traveler (mProfileTravelerInfo), whichever arrives in the "PassportDetails" extra. onCreate
 * builds parallel country arrays for the nationality spinner and fills the form from the existing
 * passport. Two date rows open a bounded date picker, and its result comes back through onDateSet,
 * with pickerMode recording which row opened it. addPassportAPI compares the form with the stored
 * passport, validates it and saves through ProfileService with this activity as the callback. The
 * matching processResponse overload then returns the saved object under the same extra with result
 * code 101 and closes the screen.
 */
package com.valrelor.od.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfileDocumentInfo;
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
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;

import androidx.fragment.app.FragmentActivity;

import app.cart.DataService;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.listeners.ResultCallback;
import app.helpers.AppHelpers;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.boarding.NavigationMenu;
import app.listeners2.EditPassportCountryComparator;
import app.widgets.DatePickerDialogFragment;
import app.widgets.DatePickerHost;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class EditPassportActivity extends FragmentActivity implements ResultCallback, View.OnClickListener , DatePickerHost.DatePickerCallback, AdapterView.OnItemSelectedListener  {
	
	/**
	 * Parallel arrays in the sorted spinner order: index i of countryNames is the text shown in
	 * the spinner and countryIds[i] is the nationality id saved for it, so any spinner position
	 * can index countryIds directly.
	 */
	public String[] countryLabels;
	public String[] countryNames;
	public int[] countryIds;
	public LinearLayout issueDateLayout;
	public LinearLayout expiryLayout;
	/**
	 * Set to this activity at the end of onCreate and passed to ProfileService as the save
	 * callback.
	 */
	public ResultCallback responseListener;
	public TextView issueDateText;
	public TextView expiryDateText;
	public TextView passengerNameText;
	public EditText passportNumberEdit;
	public mProfilePersonalInfo personalInfo;
	public mProfileTravelerInfo travelerInfo;
	/**
	 * Two distinct codes for pickerMode: 1 means the issue-date row opened the picker, 2 means the
	 * expiry row did.
	 */
	public int issueDateMode = 1;
	public int expiryDateMode = 2;
	/**
	 * Written in onClick just before showDatePicker and read both there and in onDateSet, so the
	 * picked date lands in the row that opened the picker.
	 */
	public int pickerMode;
	public NavigationMenu sideMenu;
	public Spinner countrySpinner;

	/**
	 * Position in countryIds of the chosen nationality. It starts at the sorted index of Malaysia,
	 * or 0 when Malaysia is absent, and then follows onItemSelected.
	 */
	public int selectedCountryIndex;

	/**
	 * Turns "dd/MM/yyyy" text into a java.sql.Date at local midnight, or null when the text is
	 * empty or does not parse, because the first parse failure is swallowed. The second step
	 * formats the date as "yyyy-MM-dd" through toString and parses it back, which drops the time
	 * of day: "05/03/2020" becomes 2020-03-05.
	 */
	public final Date parseDate(String dateExpression)
	{
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		java.util.Date parsedDate = null;
		try {
			parsedDate = df.parse(dateExpression);
		} catch (Exception pe) {
		}
		Date date = null;
		if (parsedDate != null) {
			date = new Date(parsedDate.getTime());
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				date = new java.sql.Date(sdf.parse(date.toString()).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return date;
	}

	/**
	 * Opens the picker on the given date, or on today when the text is empty, and bounds it by the
	 * other row. An issue date may go back 10 years before the expiry date (or today) and no later
	 * than today. An expiry date runs from today to one day short of 10 years after the issue date
	 * (or today). Malformed text throws ParseException to the caller.
	 */
	public void showDatePicker(String dateExpression) throws ParseException
	{
		Calendar selectedDate = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);



		if (!TextUtils.isEmpty(dateExpression)) {
			selectedDate.setTime(df.parse(dateExpression));
		}

		int selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
		int selectedYear = selectedDate.get(Calendar.YEAR);
		int selectedMonth = selectedDate.get(Calendar.MONTH);

		// Both bounds start at now, and each mode moves only one of them.
		Calendar maxDate = Calendar.getInstance();
		Calendar minDate =Calendar.getInstance();

		if(pickerMode==issueDateMode)
		{
			Calendar current= Calendar.getInstance();
			Date currentDate=new Date(current.getTimeInMillis());
			if(!expiryDateText.getText().toString().isEmpty()) {
				currentDate = parseDate(expiryDateText.getText().toString());
			}
			minDate.setTime(currentDate);
			// An expiry of 01/01/2030 sets the earliest issue date to 01/01/2020; an empty expiry
			// row counts from today instead.
			minDate.add(Calendar.YEAR,-10);
		}
		else if(pickerMode==expiryDateMode)
		{
			Calendar current= Calendar.getInstance();
			Date currentDate=new Date(current.getTimeInMillis());
			if(!issueDateText.getText().toString().isEmpty()) {
				currentDate = parseDate(issueDateText.getText().toString());
			}
			maxDate.setTime(currentDate);
			maxDate.add(Calendar.YEAR,10);
			// The extra day back stops the range just before the same calendar day ten years on:
			// an issue date of 15/06/2020 allows expiry up to 14/06/2030.
			maxDate.add(Calendar.DATE,-1);
		}

		// Month is the zero-based Calendar.MONTH value, and onDateSet receives it back in the same
		// form. Setting listener to this routes the chosen date to onDateSet.
		DatePickerDialogFragment frag = DatePickerDialogFragment.newInstance(selectedYear, selectedMonth, selectedDay,minDate.getTimeInMillis(),maxDate.getTimeInMillis());
		frag.listener=this;
		frag.show(getSupportFragmentManager(),null);

	}
	
	/**
	 * Save handler for the form. It finds the current passport of whichever profile type was
	 * passed in and skips the save when nothing differs. Otherwise it validates the number and
	 * expiry date and sends the whole object with its document list replaced. The issue date is
	 * optional: when empty, parseDate yields null and the document is saved without it.
	 */
	public void addPassportAPI(View view) {
		boolean hasDocument = false;

		mProfileDocumentInfo doc=null;

		if(personalInfo!=null)
		{
			// MyApplication.getDocumentInfo picks the existing document from the list; null means
			// there is none to compare or update.
			doc= MyApplication.getInstance().getDocumentInfo(personalInfo.getDocuments());
		}
		else if(travelerInfo!=null)
		{
			doc= MyApplication.getInstance().getDocumentInfo(travelerInfo.getDocuments());
		}

		if(doc!=null)
		{
			// A document only counts as changed when it was deleted (disabled), or the number,
			// either date, or the nationality differs from what the form shows; if nothing
			// differs, the save is skipped and the screen just closes.
			if(Boolean.FALSE.equals(doc.isEnabled()) || !doc.getNumber().equals(passportNumberEdit.getText().toString())
				|| ((doc.getIssueDate()!=null) ? !new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(doc.getIssueDate()).equals(issueDateText.getText().toString()) : issueDateText.getText().length()>0)
					|| ((doc.getExpiryDate()!=null) ? !new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(doc.getExpiryDate()).equals(expiryDateText.getText().toString()) : expiryDateText.getText().length()>0)
					||doc.getNationality()!=countryIds[selectedCountryIndex])
			{
				hasDocument=true;
			}

		}
		else
		{
			// No passport yet: the form is saved as a new one.
			hasDocument=true;
		}

		if(hasDocument) {

			// All checks run even after one fails, so every invalid field is highlighted at once,
			// and nothing is sent unless all pass.
			boolean validated = true;
			
			// The passport number length must lie within the passport_number_min and
			// passport_number_max integer resources, both inclusive.
			if(!(passportNumberEdit.getText() != null && passportNumberEdit.getText().toString() != null && AppHelpers.getTextLength(passportNumberEdit) >= getResources().getInteger(R.integer.passport_number_min) && AppHelpers.getTextLength(passportNumberEdit) <= getResources().getInteger(R.integer.passport_number_max)))
			{
				passportNumberEdit.setHintTextColor(getResources().getColor(R.color.colorerrortext));
				passportNumberEdit.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
				validated = false;
			}
			else
			{
				passportNumberEdit.setTextColor(getResources().getColor(R.color.colortheme));
				passportNumberEdit.setHintTextColor(getResources().getColor(R.color.colortheme));
				passportNumberEdit.setBackgroundColor(getResources().getColor(R.color.colorWhite));
			}
			
			// The expiry date is required; the issue date is not checked here.
			if(expiryDateText!=null && expiryDateText.getText().toString().length()>0)
			{
				expiryDateText.setTextColor(getResources().getColor(R.color.colortheme));
				expiryDateText.setHintTextColor(getResources().getColor(R.color.colortheme));
				expiryLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
			} 
			else 
			{
				expiryLayout.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
				expiryDateText.setHintTextColor(getResources().getColor(R.color.colorerrortext));
				validated = false;
			}

			if (validated) {
				Date issueDate = parseDate(issueDateText.getText().toString());
				Date expiryDate = parseDate(expiryDateText.getText().toString());
				ArrayList<mProfileDocumentInfo> documents = new ArrayList<mProfileDocumentInfo>();
				if (personalInfo != null) {
					// The document keeps the id of the existing passport entry so the save updates
					// it rather than adding a new one (-1, none, for a new passport). The new list
					// holds only this one document.
					mProfileDocumentInfo document = new mProfileDocumentInfo(doc!=null ? doc.getId() : -1, mProfileDocumentInfo.Type.PASSPORT, passportNumberEdit.getText().toString(), issueDate, expiryDate, countryIds[selectedCountryIndex], -1, true);
					documents.add(document);

					// Rebuilds the profile with every field copied except the documents, which
					// become the one-passport list; the last argument is passed as null.
					personalInfo = new mProfilePersonalInfo(personalInfo.getId(), personalInfo.getFirstName(), personalInfo.getLastName(), personalInfo.getGender(), personalInfo.getTitle(), personalInfo.getDateOfBirth(), personalInfo.getPushId(), personalInfo.getPassword(), personalInfo.getExternalId(), personalInfo.getCountryId(), personalInfo.getContacts(), personalInfo.getAcceptances(), personalInfo.getGuest(), personalInfo.getSocialProfiles(), documents, personalInfo.getLoyaltyInfo(), personalInfo.getAddresses(), null);
					// The loading indicator stays until a processResponse overload hides it.
					CommonHelper.getInstance().showLoading(this);
					ProfileService.getInstance().saveProfile(personalInfo, false, responseListener);
				} else if (travelerInfo != null) {
					// Same document as in the profile branch, but saved through saveTraveler for a
					// traveler.
					mProfileDocumentInfo document = new mProfileDocumentInfo(doc!=null ? doc.getId() : -1, mProfileDocumentInfo.Type.PASSPORT, passportNumberEdit.getText().toString(), issueDate, expiryDate, countryIds[selectedCountryIndex], -1, true);
					documents.add(document);

					travelerInfo = new mProfileTravelerInfo(travelerInfo.getId(), travelerInfo.getProfileId(), travelerInfo.getFirstName(), travelerInfo.getLastName(), travelerInfo.getGender(), travelerInfo.getTitle(), travelerInfo.getDateOfBirth(), travelerInfo.getExternalId(), travelerInfo.getCountryId(), travelerInfo.getContacts(), travelerInfo.getPreferences(), travelerInfo.getGuest(), documents, travelerInfo.getSocialProfiles(), null);
					CommonHelper.getInstance().showLoading(this);
					ProfileService.getInstance().saveTraveler(travelerInfo, responseListener);
				}
			}

		}
		else {
			// Nothing changed, so the screen closes without setting a result.
			finish();
		}
	}
	
	public void onBackPress(View view)
	{
		onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		
		// The two date rows are the click targets. pickerMode is set before showDatePicker because
		// both the picker's bounds and onDateSet depend on it. A ParseException from malformed
		// text is only printed, and no picker appears.
		switch (v.getId()) {
			case R.id.llIssueDatePassport:
				String issueDateDisplay = issueDateText.getText().toString();
				try {
                    pickerMode=issueDateMode;
					showDatePicker(issueDateDisplay);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.llExpiryPassport:
				String expiryDateDisplay = expiryDateText.getText().toString();
				try {
					pickerMode=expiryDateMode;
					showDatePicker(expiryDateDisplay);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_passport);
		
		sideMenu = new NavigationMenu(this, this, false);
		DataService.getInstance().enabled = true;


		// Both casts are tried on the same extra. The one that does not match throws
		// ClassCastException, which is swallowed, so only the field of the passed type is set;
		// without the extra both stay null.
		if (getIntent().getExtras() != null)
		{
			if(getIntent().getExtras().containsKey("PassportDetails"))
			{
				try{ personalInfo = (mProfilePersonalInfo) getIntent().getExtras().get("PassportDetails");}catch(Exception e){}
				try{travelerInfo = (mProfileTravelerInfo) getIntent().getExtras().get("PassportDetails");}catch(Exception e){}
			}
		}

		
		countrySpinner = (Spinner) findViewById(R.id.spinnerCountry);
		issueDateLayout = (LinearLayout) findViewById(R.id.llIssueDatePassport);
		expiryLayout = (LinearLayout) findViewById(R.id.llExpiryPassport);
		issueDateText = (TextView) findViewById(R.id.txtPassportIssueDate);
		expiryDateText = (TextView) findViewById(R.id.txtPassportExpiry);
		passengerNameText = (TextView) findViewById(R.id.txtViewPassengerName);
		passportNumberEdit = (EditText) findViewById(R.id.edTxtPassportNumber);

		// Countries come from the local database. A leading entry named "system" (in any case) is
		// dropped before the arrays are sized, so it never appears as a nationality.
		SparseArray<cyraZoCountryConfig> countryMap =cyraZoCountryConfig.produceAll(DataService.getInstance().database.database);

		if(countryMap.valueAt(0).getName().equalsIgnoreCase("system")) {
			countryMap.removeAt(0);
		}

		countryLabels= new String[countryMap.size()];
		countryNames= new String[countryMap.size()];
		countryIds= new int[countryMap.size()];

        cyraZoCountryConfig selectedCountry=null;

		ArrayList<cyraZoCountryConfig> countryList=new ArrayList<>(countryMap.size());

		for(int i=0;i<countryMap.size();i++)
		{
			// The config read for position i is compared with the localized Malaysia string to
			// find the default nationality.
			cyraZoCountryConfig countryInfo=(cyraZoCountryConfig) AppHelpers.addSparseValue(countryMap,i,countryList,i);

			if(countryInfo.getName().equals(getString(R.string.malaysia)))
			{
				selectedCountry=countryMap.valueAt(i);
			}
		}

		// Sorting with EditPassportCountryComparator fixes the spinner order. The default index is
		// looked up afterwards so it points into the sorted list, and the contains check keeps it
		// at 0 when Malaysia was not found.
		Collections.sort(countryList,new EditPassportCountryComparator(this));

		if(selectedCountry!=null && countryList.contains(selectedCountry))
			selectedCountryIndex=countryList.indexOf(selectedCountry);

		// Fills the three parallel arrays from the sorted list, keeping their indexes aligned with
		// the spinner.
		for(int i=0;i<countryList.size();i++)
		{
			countryNames[i]= CommonHelper.getInstance().toTitleCase(AppHelpers.appendUpperSubstring(countryList.get(i).getName(), 0, 1, new StringBuilder(), 1));
			countryLabels[i]=AppHelpers.appendIsdCode(countryList.get(i),new StringBuilder(),"");
			countryIds[i]=countryList.get(i).getID();
		}
		
		// create an adapter to describe how the items are displayed,
		// adapters are used in several places in android.
		// There are multiple variations of this, but this is the basic variant.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, countryNames);

		// set the adapter on the spinner
		countrySpinner.setAdapter(adapter);
		// The drop-down is the display width divided by 1.2, e.g. 900 px on a 1080 px wide
		// display.
		countrySpinner.setDropDownWidth((int) (getWindowManager().getDefaultDisplay().getWidth() / 1.2));
		// The selection is set before the listener is attached.
		countrySpinner.setSelection(selectedCountryIndex);
		countrySpinner.setOnItemSelectedListener(this);

		issueDateLayout.setOnClickListener(this);
		expiryLayout.setOnClickListener(this);
		
		mProfileDocumentInfo documentInfo = null;
		
		// The heading shows title, first name and last name separated by spaces.
		if (personalInfo != null) {
			passengerNameText.setText(personalInfo.getTitle() + " " + personalInfo.getFirstName() + " " + personalInfo.getLastName());
			documentInfo = MyApplication.getInstance().getDocumentInfo(personalInfo.getDocuments());
		} else if (travelerInfo != null) {
			passengerNameText.setText(travelerInfo.getTitle() + " " + travelerInfo.getFirstName() + " " + travelerInfo.getLastName());
			documentInfo = MyApplication.getInstance().getDocumentInfo(travelerInfo.getDocuments());
		}
		
		// The form is filled in the same dd/MM/yyyy format that addPassportAPI compares against,
		// so an untouched form counts as unchanged.
		if (documentInfo != null) {
			passportNumberEdit.setText(documentInfo.getNumber());
			if (documentInfo.getIssueDate() != null) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
				issueDateText.setText(df.format(documentInfo.getIssueDate()));
			}
			if (documentInfo.getExpiryDate() != null) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
				expiryDateText.setText(df.format(documentInfo.getExpiryDate()));
			}

			Spinner spinner=countrySpinner;
			int matchIndex=-1;
			int pos=0;
			// Linear search for the first spinner position whose id equals the stored nationality;
			// matchIndex stays -1 when no id matches.
			for(int countryId:countryIds )
			{
				if(countryId==documentInfo.getNationality())
				{
					matchIndex=pos;
					break;
				}
				pos++;
			}
			spinner.setSelection(matchIndex);

		}
		
		// Assigned last, and addPassportAPI passes it to the save calls.
		responseListener = this;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
							   int pos, long id) {

		// pos indexes countryIds because the adapter was built from countryNames in the same
		// order.
		selectedCountryIndex=pos;
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}

	public void onMenu(View view) {
		sideMenu.toggleDrawer(true);
	}

	/**
	 * The overloads with empty bodies are the ResultCallback cases this screen does not react to.
	 */
	@Override
	public void processResponse(TypedMap<String, Object> result, HttpClient response, mProfile mProfile) {

	}

	@Override
	public void processResponse(final mProfileTravelerInfo result,
								HttpClient response, mProfile mProfile) {

        // The callback is posted to the UI thread before it touches views. The saved traveler goes
        // back under the same "PassportDetails" key it arrived with, with result code 101.
        EditPassportActivity.this.runOnUiThread(new Runnable()
        {
            public void run()
            {
				CommonHelper.getInstance().hideLoading();
				Intent returnIntent = new Intent();
				returnIntent.putExtra("PassportDetails", result);
				setResult(101, returnIntent);
				finish();
            }
        });
	}

	@Override
	public void processResponse(mProfileTravelerInfo[] result,
								HttpClient response, mProfile mProfile) {
	}

	@Override
	public void processResponse(TypedMap<String, Object>[] result,
								HttpClient response, PlannerContext plannerContext) {
	}

	@Override
	public void processResponse(Exception ex, final HttpClient response, final PlannerContext plannerContext) {
		// A failed save hides the loading indicator and shows the generic error popup anchored at
		// the header view, unless the failing request's path is "/mpoint/login".
		EditPassportActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				CommonHelper.getInstance().hideLoading();
				if (!response.url.getPath().equals("/mpoint/login")) {
					ErrorPopup errorPopup = new ErrorPopup();
					errorPopup.showErrorPopup(EditPassportActivity.this, EditPassportActivity.this.getString(R.string.errormsg), EditPassportActivity.this.findViewById(R.id.llbookflightheader),0);
				}
			}
		});
	}

	@Override
	public void processResponse(final mProfilePersonalInfo result, HttpClient response,mProfile mProfile) {

        // Same return path as the traveler save, carrying the saved personal profile.
        EditPassportActivity.this.runOnUiThread(new Runnable()
        {
            public void run()
            {
				CommonHelper.getInstance().hideLoading();
				Intent returnIntent = new Intent();
				returnIntent.putExtra("PassportDetails", result);
				setResult(101, returnIntent);
				finish();
            }
        });

    }

	@Override
	public void processResponse() {}

	@Override
	public void processResponse(boolean result, ArrayList<mPointCardInfo> response) {}

	@Override
	public void processResponse(mProfileAddressInfo result,
								HttpClient response, mProfile mProfile) {}

	@Override
	public void processResponse(mProfileAddressInfo[] result,
								HttpClient response, mProfile mProfile) {}

	@Override
	public void processResponse(Boolean result, HttpClient response,
								PlannerContext plannerContext) {}

	@Override
	public void processResponse(HttpClient response,
			PlannerContext plannerContext, int errorCode, String errorMessage) {
		 
	}

	@Override
	public void processResponse(mPointAccountInfo result, ArrayList<mPointStoredCardInfo> response, PaymentSession paymentSession) {

	}

	@Override
	public void processResponse(mPointTxnInfo txnInfo, int responseStatus) {

	}

	@Override
	public void processResponse(mPointCardInfo result, PaymentSession paymentSession, int responseStatus) {

	}

	@Override
	public void processResponse(cyraZoTravelProductInfo[] result, HttpClient response, PlannerContext plannerContext) {

	}

	@Override
	public void processResponse(cyraZoTrafficInfo[] result, HttpClient response, PlannerContext plannerContext) {

	}

    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        // The Calendar starts at now and only year, zero-based month and day are replaced. The
        // time of day is kept but dropped by the dd/MM/yyyy format: 2030, 0, 15 gives
        // "15/01/2030".
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        if(pickerMode==expiryDateMode)
        {
            expiryDateText.setText(df.format(calendar.getTime()));
			// Restores the white background that validation may have turned to the error colour.
			expiryLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }
        else if(pickerMode==issueDateMode)
        {
			issueDateText.setText(df.format(calendar.getTime()));
			issueDateLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }
    }


	@Override
	public void processResponse(cyraZoJourneyInfo[] result) {
		
	}

	@Override
	public void processResponse(cyraZoTravelProductInfo[] result) {
		
	}

	@Override
	public void processResponse(cyraZoOrderInfo order) {
		
	}
}
