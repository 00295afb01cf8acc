/*
 * An Android screen for adding a companion traveler, or editing one whose record arrives in the
 * intent extras under "mProfileTravelerInfo". onCreate binds the views and listeners, and when
 * that extra is present fillForm loads the record into `traveler` and switches to edit mode. The
 * title spinner and gender radio group keep each other in step, and a chosen birth date can swap
 * the title list between adult and child sets. addCompanion validates the fields through
 * checkField, builds an mProfileTravelerInfo and hands it to ProfileService.saveTraveler. The
 * processResponse overloads then hide the loading indicator and either close the screen or show an
 * error popup.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo.genderType;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.InputValidator;
import app.config.NetworkUtils;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.listeners2.AddCompanionTextWatcher;
import app.listeners2.AddCompanionSecondTextWatcher;
import app.listeners2.CompanionFocusListener;
import app.listeners2.CompanionFieldWatcher;
import app.listeners2.CompanionFieldWatcherAlt;
import app.callback.TripleIntCallback;
import app.boarding.NavigationMenu;
import app.widgets.DatePickerDialog;
import app.widgets.DatePickerHost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity implements the view, date and result callback interfaces itself, so the views, the
 * date picker and ProfileService all report back to this one instance.
 */
public class AddCompanionActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, DatePickerHost.DatePickerCallback,
		TripleIntCallback , ResultCallback {
	
	
	public NavigationMenu _navigationMenu;
	public TextView _txtDob;
	public EditText _edTxtFirstName;
	public EditText _edTxtLastName;
	public EditText _edTxtMmNumber;
	public RadioGroup _rgGender;
	public Spinner _spinnertitle;
	public LinearLayout _llDob;
	/**
	 * Starts as MALE in onCreate, is updated by onCheckedChanged, and is the gender sent with the
	 * saved traveler.
	 */
	public genderType _genderType;
	/**
	 * The spinner position that onCheckedChanged falls back to when male is chosen.
	 */
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Mirrors the strings of whichever title list is currently on _spinnertitle; onCreate and
	 * setBounds replace it whenever they set a new adapter, and fillForm and indexOfTitle search
	 * it.
	 */
	public String[] arrayTitle;
	/**
	 * Non-null only in edit mode, after fillForm. It decides between updating and creating in
	 * addCompanion, and it lets the duplicate-name check skip the traveler being edited.
	 */
	public mProfileTravelerInfo traveler;

	/**
	 * Set to this activity in onCreate and passed to saveTraveler, so the save result arrives in
	 * this class's processResponse overloads.
	 */
	public ResultCallback resultCallback ;
	
	/**
	 * Validates a single field of the given screen, without the duplicate name check
	 */
	public static boolean validateField(AddCompanionActivity activity, int index) {
		// Always passes true, so this helper never runs the saved-traveler duplicate lookup that
		// checkField(1, false) performs.
		return activity.checkField(index, true);
	}
	
	/**
	 * Validate the data to add companion
	 */
	public void addCompanion(View view) {
		// every field is validated so that all invalid ones get highlighted
		boolean isValid = validateFieldAt(0);
		// Passing false means only this submit path compares the typed name with the user's saved
		// travelers; typing and focus validation go through the skipping variants.
		isValid = checkField(1, false) && isValid;
		isValid = validateFieldAt(2) && isValid;
		isValid = validateFieldAt(3) && isValid;
		
		if(isValid){
			/* call service */
			
			if(NetworkUtils.getConnectivityStatus(this) == 0){		
				// A connectivity status of 0 opens the network error screen with this screen's
				// title, and nothing is saved.
				Intent networkIntent = new Intent(AddCompanionActivity.this, NetworkErrorActivity.class);
				networkIntent.putExtra("title", getString(R.string.lbl_companion));
				startActivity(networkIntent);
			}else{	
			
			// Uses the same dd/MM/yyyy pattern that onDateSet, setBounds and fillForm write, so
			// text they produced parses back. Text that fails to parse leaves date null.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
			Date date = null;
			try {
				date = dateFormat.parse((_txtDob.getText().toString()));
			} catch (Exception e) {
			   
			}
			// An unparsed date is sent as a null birth date rather than stopping the save.
			java.sql.Date sqlDate = null;
			if(date != null){
				sqlDate = new java.sql.Date(date.getTime());
			}
			
			
			// The indicator stays up until one of the processResponse overloads hides it on the UI
			// thread.
			CommonHelper.getInstance().showLoading(this);
			
			
			mProfileTravelerInfo companionInfo;
			
			// In edit mode the record keeps the traveler's id, profile id, country id and social
			// profiles. Contact details are copied from its first contact when that exists, taking
			// the mobile and email only where each is present. Otherwise they come from the
			// logged-in profile values held by MyApplication.
			if(traveler !=null){
				mProfileMobileInfo mobileInfo = null;
				mProfileEmailInfo emailInfo  = null;
				
					if(traveler.getContacts() != null && !traveler.getContacts().isEmpty() && traveler.getContacts().get(0) != null){
						if(traveler.getContacts().get(0).getMobile()!= null){
							mobileInfo = new mProfileMobileInfo(traveler.getContacts().get(0).getMobile().getCountryId(), traveler.getContacts().get(0).getMobile().getNumber(), false);
						}
						if(traveler.getContacts().get(0).getEmail()!= null){
							emailInfo = new mProfileEmailInfo(traveler.getContacts().get(0).getEmail().getAddress(),false);	
						}					
					}else{
						mobileInfo = new mProfileMobileInfo(MyApplication.getInstance().get_profileCountryId(this), MyApplication.getInstance().get_profileMobileNumber(this),false);
						emailInfo = new mProfileEmailInfo(MyApplication.getInstance().get_profileEmail(this),false);							
					}
					
					// The list always holds exactly this one contact entry.
					mProfileContactInfo contactInfo = new mProfileContactInfo(emailInfo,mobileInfo,1,null);
					ArrayList<mProfileContactInfo> arrContactInfo = new ArrayList<mProfileContactInfo>();
					arrContactInfo.add(contactInfo);
					// Names are trimmed before saving, but the number field is sent exactly as
					// typed.
					companionInfo = new mProfileTravelerInfo(traveler.getId(),traveler.getProfileId(),_edTxtFirstName.getText().toString().trim(),_edTxtLastName.getText().toString().trim(),_genderType,_spinnertitle.getSelectedItem().toString(),sqlDate,_edTxtMmNumber.getText().toString(),traveler.getCountryId(),arrContactInfo,null,false,null,traveler.getSocialProfiles(),null);
				
			}else{
					// A new companion gets -1 as its id, 0 as its country id and the customer
					// profile id from MyApplication, with contacts taken from the logged-in
					// profile.
					mProfileMobileInfo mobileInfo = new mProfileMobileInfo(MyApplication.getInstance().get_profileCountryId(this), MyApplication.getInstance().get_profileMobileNumber(this),false);
					mProfileEmailInfo emailInfo = new mProfileEmailInfo(MyApplication.getInstance().get_profileEmail(this),false);
					mProfileContactInfo contactInfo = new mProfileContactInfo(emailInfo,mobileInfo,1,null);
					ArrayList<mProfileContactInfo> arrContactInfo = new ArrayList<mProfileContactInfo>();
					arrContactInfo.add(contactInfo);
					// a new companion has no social profiles yet
					companionInfo = new mProfileTravelerInfo(-1,MyApplication.getInstance().get_CustomerProfileId(this),_edTxtFirstName.getText().toString().trim(),_edTxtLastName.getText().toString().trim(),_genderType,_spinnertitle.getSelectedItem().toString(),sqlDate,_edTxtMmNumber.getText().toString(),0 ,arrContactInfo,null,false,null,null,null);					
			}
			
        // The outcome comes back through resultCallback. The overloads that react wrap their work
        // in runOnUiThread, so they may be called off the main thread.
        ProfileService.getInstance().saveTraveler(companionInfo,resultCallback);
			}	
 		}
	}
	
	public final void fillForm()
	{
		// Only called from onCreate after it has checked that the extra exists. If the parcelable
		// is missing, the later calls on traveler throw, and onCreate catches that.
		traveler = getIntent().getExtras().getParcelable("mProfileTravelerInfo");
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
		
		// Switches the header and button texts to their edit versions.
		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText(getString(R.string.lbl_edit_companion));
		Button btn = (Button)findViewById(R.id.btnContinue);
		btn.setText(getString(R.string.ll_update));
		
		try{
			// Formatting a null birth date throws; the exception is swallowed and the date field
			// stays empty.
			this._txtDob.setText(sdf.format(traveler.getDateOfBirth()));
		 }catch(Exception ex){}
		this._edTxtFirstName.setText(traveler.getFirstName());
		this._edTxtLastName.setText(traveler.getLastName());
		this._edTxtMmNumber.setText(traveler.getExternalId());
		
		// Uses a case-sensitive match and does not break, so the last matching entry wins. With no
		// match the spinner keeps its current selection.
		for (int i=0; i<arrayTitle.length; i++){
			if(arrayTitle[i].equals(traveler.getTitle())){
			     _spinnertitle.setSelection(i);
			}
		}
		
		// Any gender other than MALE, including null, checks the second radio button. Checking a
		// button fires onCheckedChanged, which can move the title spinner again.
		if(traveler.getGender() == genderType.MALE ){
			 ((RadioButton) _rgGender.getChildAt(0)).setChecked(true);
		}else{
			 ((RadioButton) _rgGender.getChildAt(1)).setChecked(true);
		}
		
	}
	
	/**
	 * Case-insensitive linear search that falls back to 0, the first entry. For example "mrs." in
	 * {"Mr.", "Mrs."} gives 1, while a title absent from the list, or a null title, gives 0.
	 */
	public  int indexOfTitle(String[] data, String title)
	{
		for(int i=0; i<data.length; i++)
		{
			if(data[i].equalsIgnoreCase(title))
			{
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Validate single field at a time
	 */
	public final boolean validateFieldAt(int fieldIndex) {
		// Always skips the duplicate-name lookup, so it is cheap enough to call on every edit.
		return checkField(fieldIndex, true);
	}
	
	/**
	 * Index 0 is the first name, 1 the last name, 2 the birth date and 3 the number. A valid field
	 * gets theme colours and a white background; an invalid one gets error hint and background
	 * colours, and its text colour is left as it was.
	 */
	public final boolean checkField(int index, boolean skipNameCheck) {
		boolean isValid;
		switch (index) {
		case 0:
			// First Name
			if (_edTxtFirstName != null && AppHelpers.getTextLength(_edTxtFirstName) > 1 && AppHelpers.getTextLength(_edTxtFirstName) < 51 && InputValidator.getInstance().isAlphabeticName(_edTxtFirstName.getText().toString())) {
				_edTxtFirstName.setTextColor(getResources().getColor(R.color.colortheme));
				_edTxtFirstName.setHintTextColor(getResources().getColor(R.color.colortheme));
				_edTxtFirstName.setBackgroundColor(getResources().getColor(R.color.colorWhite));
				isValid = true;
			} else {
				_edTxtFirstName.setHintTextColor(getResources().getColor(R.color.colorerrortext));
				_edTxtFirstName.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
				isValid = false;
			}
			break;
		case 1:
			// Last Name
			if (_edTxtLastName != null && AppHelpers.getTextLength(_edTxtLastName) > 1 && AppHelpers.getTextLength(_edTxtLastName) < 51 && InputValidator.getInstance().isAlphabeticName(_edTxtLastName.getText().toString())) {
				_edTxtLastName.setTextColor(getResources().getColor(R.color.colortheme));
				_edTxtLastName.setHintTextColor(getResources().getColor(R.color.colortheme));
				_edTxtLastName.setBackgroundColor(getResources().getColor(R.color.colorWhite));
				isValid =  true;
			} else {
				_edTxtLastName.setHintTextColor(getResources().getColor(R.color.colorerrortext));
				_edTxtLastName.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
				isValid =  false;
			}
			
			// The lookup only runs for a logged-in user, and only when the caller asked for it.
			if(!skipNameCheck && MyApplication.getInstance().get_profileIsLogin(AddCompanionActivity.this)){
				
				ProfileService.getInstance().getTravelers();
				
				// Each saved traveler is compared as "first#last", ignoring case. Only the typed
				// values are trimmed, so saved "anna"/"lee" matches typed " Anna " and "Lee",
				// because both become anna#lee.
				for (cyraZoTravelerInfo s : ProfileService.getInstance().getTravelers()) {
					String strName = s.getFirstName() + "#" + s.getLastName();
					boolean isDuplicate;
					
					try {
						// the same name is only allowed for the traveler being edited
						isDuplicate = strName.equalsIgnoreCase(_edTxtFirstName.getText().toString().trim() + "#" + _edTxtLastName.getText().toString().trim())
								&& (traveler == null || traveler.getId() != s.getID());
					} 
					catch (Exception e) {
						e.printStackTrace();
						// A saved traveler that throws during the comparison is skipped, and the
						// remaining ones are still checked.
						continue;
					}
					
					if (isDuplicate) {
						try {
							// The first duplicate shows the dialog and ends validation with false.
							// If showing the dialog throws, the field is marked invalid and the
							// loop goes on.
							MyApplication.showSameNameDialog(AddCompanionActivity.this, getString(R.string.error_msg_same_name), _edTxtLastName);
							return false;
						}
						catch (Exception e) {
							isValid = false;
							e.printStackTrace();
						}
					}
					
				}
				
			}
						
			 break;
		case 2:
			
			// Only checks that some text is present, not its format. Errors colour the surrounding
			// _llDob container rather than the text view.
			if (_txtDob != null && _txtDob.getText().toString().length() > 0) {				
				_txtDob.setTextColor(getResources().getColor(R.color.colortheme));
				_txtDob.setHintTextColor(getResources().getColor(R.color.colortheme));
				_llDob.setBackgroundColor(getResources().getColor(R.color.colorWhite));
				isValid = true;				
			} else {				
				_llDob.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
				_txtDob.setHintTextColor(getResources().getColor(R.color.colorerrortext));
				isValid = false;
			}

			break;
		case 3:
			// The number is optional; when entered it must have 11 to 12 digits
			if((AppHelpers.getTextLength(_edTxtMmNumber) == 0)||(!(_edTxtMmNumber == null) && (AppHelpers.getTextLength(_edTxtMmNumber) >= 11) && (AppHelpers.getTextLength(_edTxtMmNumber) <= 12) && _edTxtMmNumber.getText().toString().matches("[0-9\\s']+"))) {
				_edTxtMmNumber.setTextColor(getResources().getColor(R.color.colortheme));
				_edTxtMmNumber.setHintTextColor(getResources().getColor(R.color.colortheme));
				_edTxtMmNumber.setBackgroundColor(getResources().getColor(R.color.colorWhite));
				isValid = true;
				_edTxtMmNumber.getText().toString();
				
			} else {
				_edTxtMmNumber.setHintTextColor(getResources().getColor(R.color.colorerrortext));
				_edTxtMmNumber.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
				isValid = false;
			}
			
			
			break;

		default:
			// Indexes outside 0 to 3 count as valid.
			isValid = true;
			break;
		}
		return isValid;
	}

	/**
	 * Builds the chosen date from the current moment, so it keeps today's time of day. The month
	 * is handed straight to Calendar.MONTH and is therefore zero-based.
	 */
	@Override
	public void setBounds(int d , int m, int y) {
	
		  Calendar calendarig = Calendar.getInstance();
		  calendarig.set(Calendar.YEAR, Integer.parseInt(String.valueOf(y)));
		  calendarig.set(Calendar.MONTH, Integer.parseInt(String.valueOf(m)));
		  calendarig.set(Calendar.DAY_OF_MONTH, Integer.parseInt(String.valueOf(d)));

		  SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
		  Date dSelectedDate = calendarig.getTime();

		  Calendar c1 = Calendar.getInstance();
	      c1.setTime(dSelectedDate);
	      Calendar c2Adult = Calendar.getInstance();
			
		 
		  Calendar c2 = Calendar.getInstance();
		  // c2 is this moment 12 years ago. difAdult is positive when the chosen date falls before
		  // it: someone born 13 years ago gets the adult list, someone born 11 years ago does not.
		  c2.add(Calendar.YEAR, -12);
		  int difAdult = c2.compareTo(c1);
		  
		  c2Adult.compareTo(c1);
		
		 
		  if (difAdult > 0)
		  {
		   ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddCompanionActivity.this, R.array.title_for_adult, android.R.layout.simple_spinner_item);
		   // arrayTitle is replaced before indexOfTitle runs below, so the current title is looked
		   // up in the new list.
		   arrayTitle = getResources().getStringArray(R.array.title_for_adult);
		   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  
		   // A current title of "Mstr." is not carried over, so the spinner shows the new list's
		   // first entry. Any other title keeps its place by name, or falls back to index 0.
		   if(_spinnertitle.getSelectedItem().toString().equalsIgnoreCase("Mstr."))
		   {
			   _spinnertitle.setAdapter(adapter);
		   }
		   else{
		   int i = indexOfTitle(this.arrayTitle, _spinnertitle.getSelectedItem().toString());
		    _spinnertitle.setAdapter(adapter);
		    _spinnertitle.setSelection(i);
		   }
		   AppLogger.e("PAXTYPE", "ADULT");
		  }

		  Calendar c2i4 = Calendar.getInstance();
		  Calendar c3 = Calendar.getInstance();
		  c3.add(Calendar.YEAR, -12);
		  c3.add(Calendar.DAY_OF_MONTH, 1);
		  // Child window: the date must be earlier than 8 days ago and later than 12 years ago
		  // plus one day. A date within the last 8 days, or in the future, matches neither branch
		  // and keeps the current list.
		  c2i4.add(Calendar.DAY_OF_MONTH, -8);
		  int difChildOneStart = c2i4.compareTo(c1);
		  int difChildOneEnd = c3.compareTo(c1);
		  if (difChildOneStart > 0 && difChildOneEnd < 0)
		  {
		   ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddCompanionActivity.this, R.array.title_for_infant_child, android.R.layout.simple_spinner_item);
		   arrayTitle = getResources().getStringArray(R.array.title_for_infant_child);
		   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   
		   AppLogger.e("PAXTYPE", "CHILD");
		   
		   if(_spinnertitle.getSelectedItem().toString().equalsIgnoreCase("Mstr."))
		   {
			   _spinnertitle.setAdapter(adapter);
		   }
		   else{
		   int i = indexOfTitle(this.arrayTitle, _spinnertitle.getSelectedItem().toString());
		    _spinnertitle.setAdapter(adapter);
		    _spinnertitle.setSelection(i);
		   }
		   
		  }
		
	    // Setting the text fires the text watcher attached to _txtDob in onCreate.
	    _txtDob.setText(dateFormat.format(calendarig.getTime()));
	    
	    // Clears any error background left by checkField(2).
	    _llDob.setBackgroundColor(getResources().getColor(R.color.colorWhite));
	}
	
	/**
	 * Custom back button click event
	 */
	public void onBackPress(View view) {
		// Click handler for the custom back control, which behaves the same as the system back
		// key.
		onBackPressed();
	}

	/**
	 * Event listener for radio button group selection
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Titles are chosen by position, so this relies on the order of whichever title list is
		// loaded. With male, positions 1 and 2 fall back to DEFAULT_INDEX, and position 3 or above
		// is kept.
		if (checkedId == R.id.rbuttonmale) {
			 _genderType = genderType.MALE;			
			// below  for logic for change title as per gender
			
			
			if(_spinnertitle.getSelectedItemPosition()== DEFAULT_INDEX )
			{
				_spinnertitle.setSelection(DEFAULT_INDEX);
			}
			else if(_spinnertitle.getSelectedItemPosition()>= 3)
			{
				_spinnertitle.setSelection(_spinnertitle.getSelectedItemPosition());
				
			}
			 
			 else
			 {
				_spinnertitle.setSelection(DEFAULT_INDEX); 
			 }
		}
		else{
			 // With female, position 0 moves to 1, while positions 1, 2 and 3 or above are kept.
			 _genderType = genderType.FEMALE;
			 
			// below  for logic for change title as per gender
			
			
			if(_spinnertitle.getSelectedItemPosition()== 1 )
			{
				_spinnertitle.setSelection(1);
			}
			else if(_spinnertitle.getSelectedItemPosition()== 2)
			{
				_spinnertitle.setSelection(2);
			}			 
			else if(_spinnertitle.getSelectedItemPosition()>= 3)
			 { 
				_spinnertitle.setSelection(_spinnertitle.getSelectedItemPosition()); 
			 }
			 else
			 {
				 _spinnertitle.setSelection(1); 
			 }
			
		}
		
		
		
	}

	/**
	 * Event listener for click action
	 */
	@Override
	public void onClick(View v) {
		// Only the birth-date container is handled; other views clicked with this listener are
		// ignored.
		switch (v.getId()) {
		case R.id.llDob:
			
			String txtDob = _txtDob.getText().toString();
			
			try {		
				
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

				// The picker opens on the stored birth date, or on today when the field is empty.
				// Text that does not parse throws ParseException, and the picker is not shown.
				if (!TextUtils.isEmpty(txtDob)) {
					Date d = sdf.parse(txtDob);
					c.setTime(d);
				}
				int day = c.get(Calendar.DAY_OF_MONTH);
				int year = c.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, the same convention onDateSet and setBounds use
				// when they write the month back.
				int month = c.get(Calendar.MONTH);
				DatePickerDialog datePickerDialog = new DatePickerDialog(year, month, day, this, this);
				datePickerDialog.show();

			} catch (ParseException e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_companion);
		_navigationMenu = new NavigationMenu(this, this,false);
		// Matches the gender that addCompanion sends when the user never touches the radio group.
		_genderType = genderType.MALE;
		_txtDob = (TextView) findViewById(R.id.txtDob);
		_edTxtFirstName = (EditText) findViewById(R.id.edTxtFirstName);
		_edTxtLastName = (EditText) findViewById(R.id.edTxtLastName);
		_edTxtMmNumber = (EditText) findViewById(R.id.edTxtMMNumber);
		_rgGender = (RadioGroup) findViewById(R.id.rgGender);
		_spinnertitle = (Spinner) findViewById(R.id.spinnerTitles);
		_llDob = (LinearLayout)findViewById(R.id.llDob);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddCompanionActivity.this, R.array.titles, android.R.layout.simple_spinner_item);
		// arrayTitle must mirror the adapter's resource so fillForm can match titles against it.
		arrayTitle = getResources().getStringArray(R.array.titles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_spinnertitle.setAdapter(adapter);
		
		_edTxtFirstName.addTextChangedListener(new AddCompanionTextWatcher(this));
		_edTxtLastName.addTextChangedListener(new AddCompanionSecondTextWatcher(this));
		_edTxtLastName.setOnFocusChangeListener(new CompanionFocusListener(this));
		_txtDob.addTextChangedListener(new CompanionFieldWatcher(this));
		_edTxtMmNumber.addTextChangedListener(new CompanionFieldWatcherAlt(this));
		_spinnertitle.setOnItemSelectedListener(this);
		_llDob.setOnClickListener(this);
		_rgGender.setOnCheckedChangeListener(this);
		// Set before fillForm, so the callback is ready whichever mode the screen opens in.
		resultCallback =this;
		// Any exception while prefilling is printed, and the screen stays open with whatever
		// fields were already filled.
		try{
		if (getIntent().getExtras()!= null && getIntent().getExtras().containsKey("mProfileTravelerInfo")){
			fillForm();
		}
		}catch(Exception ex)
		{			
			ex.printStackTrace();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int position,long arg3) {
		String gender = parent.getItemAtPosition(position).toString();
		// Checking a radio button here fires onCheckedChanged, which may adjust the spinner
		// position in turn.
		if (parent.getId() == R.id.spinnerTitles) {
			// Keeps the gender radio in step with the title. "Mrs." and "Ms." select the second
			// button, "Mr." and "Mstr." select the first, and other titles keep the current choice.
			if (gender.equals("Mrs.") || gender.equals("Ms.")) {
				((RadioButton) _rgGender.getChildAt(1)).setChecked(true);
			} else if (gender.equals("Mr.")) {
				((RadioButton) _rgGender.getChildAt(0)).setChecked(true);
			} else if (gender.equals("Mstr.")) {
				((RadioButton) _rgGender.getChildAt(0)).setChecked(true);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * Event listener for drawer menu button
	 */
	public void onMenu(View view) {
		// Opens the drawer created by NavigationMenu in onCreate.
		_navigationMenu.toggleDrawer(true);
	}

	@Override
	public void onDateSet(int year, int month, int day) {	
		
		// Unlike setBounds, this only writes the date and does not switch the title list.
		Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
        _txtDob.setText(sdf.format(cal.getTime()));
		_llDob.setBackgroundColor(getResources().getColor(R.color.colorWhite));
	}

	@Override
	public void processResponse(final Exception error,HttpClient client, PlannerContext cyrazoCLient ) {

		runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				// On a failed call only the loading indicator is removed, and no message is shown.
				CommonHelper.getInstance().hideLoading();
			}
		});
		
		
	}

	@Override
	public void processResponse(final TypedMap<String, Object>[] tvmInfo, HttpClient client, PlannerContext cyrazoClient) {
		
		runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				// Reads only the first map. Code 1 shows the login-required message and code 2 the
				// token-expired message; any other code, or no code, shows the generic error.
				if ( tvmInfo[0].get("code") != null && Integer.parseInt(tvmInfo[0].get("code").toString()) == 1  ){
					ErrorPopup errorPopup = new ErrorPopup();
					errorPopup.showErrorPopup( AddCompanionActivity.this, getString(R.string.error_msg_login_require),findViewById(R.id.llbookflightheader),0);	
				}else if( tvmInfo[0].get("code") != null &&  Integer.parseInt(tvmInfo[0].get("code").toString()) == 2){
					ErrorPopup errorPopup = new ErrorPopup();
					errorPopup.showErrorPopup( AddCompanionActivity.this, getString(R.string.error_msg_token_expired),findViewById(R.id.llbookflightheader),0);	
				}else{
				ErrorPopup errorPopup = new ErrorPopup();
				errorPopup.showErrorPopup( AddCompanionActivity.this, getString(R.string.errormsg),findViewById(R.id.llbookflightheader),0);
				}
			}
		});
		
	}

	@Override
	public void processResponse(final mProfileTravelerInfo response, HttpClient client, mProfile MProfile) {
		runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				// Sets MyProfileActivity's refresh flag, then closes this screen so the user
				// returns to the previous one.
				MyProfileActivity.needsRefresh = 1;
				finish();
			}
		});
		
	}

	/**
	 * This and the remaining overloads are required by ResultCallback and do nothing on this
	 * screen.
	 */
	@Override
	public void processResponse() {
		
	}

	@Override
	public void processResponse(TypedMap<String, Object> profileInfo,HttpClient client, mProfile MProfile) {
		
	}

	@Override
	public void processResponse(mProfilePersonalInfo profileInfo,HttpClient client, mProfile MProfile) {
		
	}

	@Override
	public void processResponse(mProfileAddressInfo profileInfo,HttpClient client, mProfile MProfile) {
		
	}

	@Override
	public void processResponse(mProfileAddressInfo[] arrProfileInfo,HttpClient client, mProfile mProfile) {
		
	}

	/**
	 * Traveler lists are not handled here; the duplicate check reads ProfileService.getTravelers()
	 * directly instead.
	 */
	@Override
	public void processResponse(mProfileTravelerInfo[] arrTraveler,HttpClient client, mProfile mProfile) {
		
	}

	@Override
	public void processResponse(cyraZoJourneyInfo[] outCard) {
		
	}

	@Override
	public void processResponse(boolean result,ArrayList<mPointCardInfo> outCard) {
		
	}

	@Override
	public void processResponse(cyraZoOrderInfo orderDetail) {
		
	}

	@Override
	public void processResponse(cyraZoTrafficInfo[] TrafficInfo,
			HttpClient client, PlannerContext cyraZoClient) {
		
	}

	@Override
	public void processResponse(cyraZoTravelProductInfo[] Trafficproduct) {
		
	}

	@Override
	public void processResponse(HttpClient client, PlannerContext cyraZoClient,
			int statusCode, String jobId) {
		
	}

	@Override
	public void processResponse(Boolean result, HttpClient client,PlannerContext cyraZoClient) {
		
	}

	@Override
	public void processResponse(
			cyraZoTravelProductInfo[] arrTravelProductInfo, HttpClient client,
			PlannerContext cyraZoClient) {
		
	}

	@Override
	public void processResponse(mPointAccountInfo response,ArrayList<mPointStoredCardInfo> response2,
			PaymentSession paymentClient) {
		
	}

	@Override
	public void processResponse(mPointCardInfo cardInfo,
			PaymentSession paycardClient, int action) {
		
	}

	@Override
	public void processResponse(mPointTxnInfo txnInfo,
			int action) {
		
	}

}
