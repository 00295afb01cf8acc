/*
 * Drives the form for one passenger tab on the traveller-details screen: title, first and last
 * name, gender, date of birth, an optional membership number, and on the first tab only the
 * contact email, confirm-email and mobile number with its country. onCreateView binds the views,
 * attaches a listener to each field that calls validateField, builds the sorted country list and
 * refills the form from session data; onResume then fills profile contact data and offers either
 * name suggestions (guest) or a slider of saved travellers (logged in). Picking a saved traveller
 * fills the form, buildProfileTraveler turns the form back into a profile traveller object, and
 * the two match methods report whether the form differs from a saved traveller. State is shared
 * with TravellerInfoActivity through its static tab layout and maps, and with the DataService and
 * MyApplication singletons, so tabs can affect one another.
 */
package app.ancillary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ancillary.TravellerSuggestionItemListener;
import app.ancillary.SuggestionTouchListener;
import app.ancillary.FormClickListener;
import app.ancillary.CountryNameSortComparator;
import app.helpers.AppHelpers;
import app.cart.DataService;
import app.cart.SearchCriteria;
import app.cart.JourneyFilter;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.InputValidator;
import app.cyrazo.TypedMap;
import app.ui.adapter.AutoCompleteAdapter;
import app.ui.adapter.DisplayArrayAdapter;
import app.ui.adapter.CodeSpinnerAdapter;
import app.callback.TripleIntCallback;
import app.widgets.DatePickerDialog;
import app.widgets.DatePickerCallback;
import io.realm.RealmResults;

import com.torviro.defaultcon.model.TravellerRealm;
import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoDocumentInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.TravellerInfoActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The two callback interfaces deliver picked dates to onDateSelectedNoCheck and setBounds, while
 * the click listener handles the date-of-birth row.
 */
public class TravellerDetailsFragment extends Fragment implements View.OnClickListener, DatePickerCallback, TripleIntCallback {

	//region Declaration
	// field types handled by validateField
	private static final int INPUT_FIRST_NAME = 0;
	/**
	 * Each code selects one branch of validateFieldAndStyle; any other value, such as the -1 the
	 * date-of-birth watcher passes, falls to the default branch and returns true without restyling
	 * anything.
	 */
	private static final int INPUT_LAST_NAME = 1;
	private static final int INPUT_MALINDO_MILES_ID = 3;
	private static final int INPUT_EMAIL = 4;
	private static final int INPUT_MOBILE_NUMBER = 5;
	private static final int INPUT_CONFIRM_EMAIL = 6;
	private static final int INPUT_DATE_OF_BIRTH = 7;

	/**
	 * Set in onCreateView and used by every findViewById lookup, so nearly every method needs
	 * onCreateView to have run first.
	 */
	public View rootView;
	/**
	 * Set in onAttach; listeners and dialogs use it for resources, preferences and inflation.
	 */
	public Context context;

	/**
	 * Pattern dd/MM/yyyy with English locale; formats stored dates of birth into dobText.
	 */
	public SimpleDateFormat dateFormat;
	/**
	 * Rebuilt on every loadSuggestions call from suggestionLabels.
	 */
	public AutoCompleteAdapter nameAdapter;

	public Spinner titleSpinner, countrySpinner;
	public EditText emailInput, phoneInput, lastNameInput, mmNumberInput,
			confirmEmailInput;
	public AutoCompleteTextView firstNameInput;
	public RadioGroup genderGroup;
	public TextView dobText, addNewText;
	public LinearLayout titleLayout, dobLayout;

	/**
	 * countryIds, countryInitials and countryLabels are parallel arrays in the sorted order built
	 * by onCreateView, so an index here equals a countrySpinner position.
	 */
	public int[] countryIds;
	public String[] titles, countryLabels, countryInitials;

	/**
	 * Current gender; starts as MALE in onCreateView and is updated only by the gender radio group
	 * listener.
	 */
	public com.caltetia.mprofile.dao.mProfileTravelerInfo.genderType gender;

	/**
	 * The saved traveller last picked from the slider.
	 */
	public cyraZoTravelerInfo selectedTraveller;
	public ArrayList<cyraZoTravelerInfo> travellers;
	/**
	 * Index into travellers of the last pick; -1 means none, and buildProfileTraveler then leaves
	 * both verification flags false.
	 */
	public int selectedTravellerIndex = -1;
	/**
	 * Id of the last picked traveller; while it is 0 the slider listener skips the guest
	 * comparison for rows after the first.
	 */
	public int selectedTravellerId;
	/**
	 * Static, so every instance of this fragment shares it: it holds the last country position
	 * chosen in any tab.
	 */
	public static int selectedCountryPosition = -1;

	/**
	 * Position of the country named by R.string.malaysia after sorting; stays 0 when that country
	 * is absent.
	 */
	public int defaultCountryIndex;
	public CodeSpinnerAdapter countryAdapter;
	/**
	 * One radio button and one name view per slider row, in the same order as travellers.
	 */
	public ArrayList<RadioButton> radioButtons;
	public ArrayList<TextView> nameViews;

	/**
	 * The match methods overwrite logTag with "Traveler", so later log lines use that tag.
	 */
	public String logTag = "TravellerFragment", dateFormatPattern = "dd/MM/yyyy";
	/**
	 * Set by whoever creates the fragment, before onCreateView. passengerType 1, 2 and 7 select
	 * the adult, child and infant rules; passengerIndex is the tab position; passengerNumber plus
	 * one gives the number in the default tab label.
	 */
	public int passengerType, passengerNumber, passengerIndex;

	/**
	 * Filled by isDobValidForPassengerType; returnJourney is looked up only for a non-multi-city
	 * return trip.
	 */
	public cyraZoJourneyInfo outboundJourney;
	public cyraZoJourneyInfo returnJourney;

	/**
	 * titlesForAdult is true only when the adult title list is loaded. countryChanged becomes true
	 * when the picked country differs from the profile country, and a match method clears it once
	 * it has reported it.
	 */
	public boolean titlesForAdult = false, countryChanged = false;
	/**
	 * Raised for each slider row that is shown and lowered for each row that is hidden.
	 */
	public int selectedCount = 0;
	/**
	 * Parallel lists: suggestions holds "first#last" keys and suggestionLabels holds the "first
	 * last" text shown in the dropdown.
	 */
	public ArrayList<String> suggestions = new ArrayList<String>(), suggestionLabels = new ArrayList<String>();
	//endregion

	//region Lifecycle
	@Override
	public void onAttach(Context context) {
		// Keeps the context before anything else runs, because onCreateView and the listeners read
		// it.
		AppLogger.d(logTag, "onAttach");
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the whole form. Views must be bound first, then listeners are attached, the country
	 * spinner is filled, and only after that can saved session data be copied in, because
	 * populateFromSaved looks up titles and countryLabels.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registers for options menu callbacks and defaults the gender to MALE before any radio or
		// title listener can run.
		setHasOptionsMenu(true);
		gender = com.caltetia.mprofile.dao.mProfileTravelerInfo.genderType.MALE;
		rootView = inflater.inflate(R.layout.fragment_traveller, container, false);
		// Must run right after inflation; every listener below relies on the fields it assigns.
		findViews();
		// Suggestions appear after the first typed character.
		firstNameInput.setThreshold(1);

		dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.ENGLISH);

		// travellers is loaded only for a logged-in profile and stays null for guests, which
		// loadTravellers and populateTravellerSlider treat as "no slider".
		if(MyApplication.getInstance().get_profileIsLogin(context))
			travellers = ProfileService.getInstance().getTravelers();

		firstNameInput.setOnItemClickListener(new TravellerSuggestionItemListener(this));
		firstNameInput.setOnTouchListener(new SuggestionTouchListener(this));
		addNewText.setOnClickListener(new FormClickListener(this));
		// Only the first tab (passengerIndex 0) shows the contact block. Many methods later branch
		// on whether llcontact is VISIBLE.
		if(passengerIndex!= 0)
			setContactVisible(false);
		else
			setContactVisible(true);

		// The membership-number field is shown only for passengerType 1.
		if(passengerType != 1)
			mmNumberInput.setVisibility(View.GONE);
		else
			mmNumberInput.setVisibility(View.VISIBLE);
		dobLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(this);

		// The full list is the default; types 2 and 7 switch to the shorter list. Any other type
		// keeps the full list but leaves titlesForAdult false.
		titles = getResources().getStringArray(R.array.titles);

		if (passengerType == 1) {
			titles = getResources().getStringArray(R.array.titles);
			titlesForAdult = true;
		} else if (passengerType == 2
				|| passengerType == 7) {
			titles = getResources().getStringArray(R.array.title_for_infant_child);
			titlesForAdult = false;
		}
		ArrayAdapter<String> titleAdapter = new DisplayArrayAdapter(context, R.layout.display_list_item, titles);
		titleAdapter.setDropDownViewResource(R.layout.display_list_item);
		titleSpinner.setAdapter(titleAdapter);

		// Validates while typing only once the text is longer than one character or numeric, so a
		// single letter is not flagged yet but a single digit is.
		firstNameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && (s.length() > 1
						|| InputValidator.getInstance().isNumeric(s.toString())))
					validateField(INPUT_FIRST_NAME);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Leaving a non-empty first-name field renames this tab to the trimmed first name and then
		// validates it.
		firstNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus && firstNameInput.getText().toString().length() > 0) {
					TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).setText(firstNameInput.getText().toString().trim());
					validateField(INPUT_FIRST_NAME);
				}
			}
		});
		// Mobile number is validated only on focus loss, because its text watcher does nothing.
		phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					validateField(INPUT_MOBILE_NUMBER);
				}
			}
		});
		// hasFocus is always false here, so the last name is validated with edited false, which
		// also runs the duplicate-name check against the other tabs.
		lastNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					validateFieldAndStyle(INPUT_LAST_NAME, hasFocus);
				}
			}
		});

		// The membership number is checked when focus leaves the field, as well as on every text
		// change.
		mmNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					validateField(INPUT_MALINDO_MILES_ID);
				}
			}
		});

		emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					validateField(INPUT_EMAIL);
				}
			}
		});
		confirmEmailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					validateField(INPUT_CONFIRM_EMAIL);
				}
			}
		});

		// disable copy/paste on the confirm email field
		confirmEmailInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			// Returning false stops the selection action mode from starting, so no cut, copy or
			// paste menu appears.
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			public void onDestroyActionMode(ActionMode mode) {
			}
		});

		// Long press is turned off too, so the text cannot be selected by hand.
		confirmEmailInput.setLongClickable(false);
		confirmEmailInput.setTextIsSelectable(false);

		lastNameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s != null && (s.length() > 1
						|| InputValidator.getInstance().isNumeric(s.toString())))
					validateField(INPUT_LAST_NAME);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Passes -1, which hits the default branch and returns true without styling; date-of-birth
		// colours are set by the picker callbacks instead.
		dobText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s != null)
					validateField(-1);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Keeps the confirm field in step with the email field and validates the email once it has
		// a valid shape.
		emailInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null){
					if(MyApplication.getInstance().get_profileIsLogin(context)){
						if(!emailInput.getText().toString().equalsIgnoreCase(MyApplication.getInstance().get_profileEmail(context))){
							confirmEmailInput.setText("");
							confirmEmailInput.setVisibility(View.VISIBLE);
						}else{
							confirmEmailInput.setText(MyApplication.getInstance().get_profileEmail(context));
							confirmEmailInput.setVisibility(View.GONE);
						}
					}else
						confirmEmailInput.setVisibility(View.VISIBLE);
					if (InputValidator.getInstance().isValidEmail(s))
						validateField(INPUT_EMAIL);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		confirmEmailInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Only a confirmation with a valid email shape is checked against the email field
				// while typing; other text is checked on focus loss.
				if (s != null && !s.equals("") && InputValidator.getInstance().isValidEmail(s))
					validateField(INPUT_CONFIRM_EMAIL);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Runs on every change, including clearing the field, so an emptied field is styled as an
		// error at once.
		mmNumberInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s != null)
					validateField(INPUT_MALINDO_MILES_ID);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// No validation while typing; the number is checked on focus loss and in
		// validateAllFields.
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Country configs come from the local database keyed in a SparseArray; the first entry is
		// dropped when its name is "system" (case ignored). valueAt(0) needs at least one entry.
		SparseArray<cyraZoCountryConfig> countryConfig = cyraZoCountryConfig.produceAll(DataService.getInstance().database.database);

		if(countryConfig.valueAt(0).getName().equalsIgnoreCase("system"))
			countryConfig.removeAt(0);

		// The arrays are sized after the optional removal so they match the list built below.
		countryLabels = new String[countryConfig.size()];
		countryInitials = new String[countryConfig.size()];
		countryIds = new int[countryConfig.size()];

		ArrayList<cyraZoCountryConfig> countryList = new ArrayList(countryConfig.size());
		cyraZoCountryConfig malaysia = null;
		// Copies every config into countryList and remembers the one whose name equals the
		// R.string.malaysia text, so its position can be found after sorting.
		for (int i=0;i<countryConfig.size();i++) {
			cyraZoCountryConfig fromSparseArray = (cyraZoCountryConfig) AppHelpers.addSparseValue(countryConfig, i, countryList, i);
			if(fromSparseArray.getName().equals(getString(R.string.malaysia)))
				malaysia =  countryConfig.valueAt(i);
		}
		// Sorting changes positions, so defaultCountryIndex is taken from the sorted list and
		// keeps its default 0 when that country was not found.
		Collections.sort(countryList, new CountryNameSortComparator(this));
		if(malaysia!=null && countryList.contains(malaysia))
			defaultCountryIndex = countryList.indexOf(malaysia);

		// Fills the three parallel arrays from the sorted list: a short code made from the name by
		// the AppHelpers and toTitleCase helpers, a label built by appendIsdCode, and the id.
		for(int x=0; x<countryList.size(); x++){
			String initial = countryList.get(x).getName();
			countryInitials[x] = CommonHelper.getInstance().toTitleCase(AppHelpers.appendUpperSubstring(initial, 0, 1, new StringBuilder(), 1));
			countryLabels[x] = AppHelpers.appendIsdCode(countryList.get(x), new StringBuilder(), "");
			countryIds[x] = countryList.get(x).getID();
		}

		countryAdapter = new CodeSpinnerAdapter(context, R.layout.display_list_item, countryInitials, countryLabels);
		countryAdapter.setDropDownViewResource(R.layout.display_list_item);
		countrySpinner.setAdapter(countryAdapter);
		// The dropdown is the display width divided by 1.2; a 1080 px wide display gives 900 px.
		countrySpinner.setDropDownWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 1.2));
		countrySpinner.setSelection(defaultCountryIndex);

		// Session data is restored only when tab switching is not allowed. In both branches the
		// session's saved travellers go to populateFromSaved, which does nothing when they are
		// null.
		if(!SearchFlightActivity.isTabSwitchAllowed){
			if(!MyApplication.getInstance().get_profileIsLogin(getActivity()) && DataService.getInstance().sessionSavedTravelers != null)
				populateFromSaved(DataService.getInstance().sessionSavedTravelers);
			else
				populateFromSaved(DataService.getInstance().sessionSavedTravelers);
		}

		// For a guest the picked country is first written as the profile country, and only then
		// compared with the profile country. A logged-in profile keeps its stored country, so any
		// different pick sets countryChanged.
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Recolours the text of the spinner's first row; a failed cast on an unexpected
				// row layout is printed and the rest of the handler is skipped.
				try{
					((TextView) ((LinearLayout) parentView.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.colortheme));
					if(!MyApplication.getInstance().get_profileIsLogin(context))
						MyApplication.getInstance().set_profileCountryId(context, countryIds[position]);
					selectedCountryPosition = position;

					if(MyApplication.getInstance().get_profileCountryId(context)!=-1){
						int mobileCountryId = MyApplication.getInstance().get_profileCountryId(context);
						if(mobileCountryId!=countryIds[position]){
							countryChanged = true;
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {}
		});

		// Recolours the first row and, through the gender radios, keeps the gender in step with
		// the chosen title.
		titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				try{
					((TextView) ((LinearLayout) parentView.getChildAt(0)).
							getChildAt(0)).setTextColor(getResources().getColor(R.color.colortheme));
					String title;
					title = parentView.getItemAtPosition(position).toString();
					// Title text decides gender. "Mrs." and "Ms." select the second radio button,
					// "Mr." and "Mstr." select the first, and other titles keep the current choice.
					if (title.equals("Mrs.") || title.equals("Ms.")) {
						((RadioButton) genderGroup.getChildAt(1)).setChecked(true);
					} else if (title.equals("Mr.") || title.equals("Mstr.")) {
						((RadioButton) genderGroup.getChildAt(0)).setChecked(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {}
		});

		// Keeps the title in step with the gender by spinner position.
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Male: positions 0 and 3 or more stay, and 1 or 2 go back to 0.
				if (checkedId == R.id.rbuttonmale) {
					gender = mProfileTravelerInfo.genderType.MALE;
					if (titleSpinner.getSelectedItemPosition() == 0)
						titleSpinner.setSelection(0);
					else if (titleSpinner.getSelectedItemPosition() >= 3)
						titleSpinner.setSelection(titleSpinner.getSelectedItemPosition());
					else
						titleSpinner.setSelection(0);
				} else {
					// Female: with the adult list, positions 1 and 2 stay, and so does 3 or more.
					// Otherwise the title goes to 1, so an adult at 0 moves to 1, and a child or
					// infant at 2 also moves to 1.
					gender = mProfileTravelerInfo.genderType.FEMALE;
					if (titleSpinner.getSelectedItemPosition() == 1) {
						if (titlesForAdult) {
							titleSpinner.setSelection(1);
							return;
						}
					}
					if (titleSpinner.getSelectedItemPosition() == 2) {
						if (titlesForAdult) {
							titleSpinner.setSelection(2);
							return;
						}
					}
					if (titleSpinner.getSelectedItemPosition() >= 3)
						titleSpinner.setSelection(titleSpinner.getSelectedItemPosition());
					else
						titleSpinner.setSelection(1);
				}
			}
		});
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Seeds the picker with the date already in the field, parsed as dd/MM/yyyy, or with today
	 * when the field is empty. Text that cannot be parsed throws ParseException, which onClick
	 * catches, and then no picker is shown. The month passed on is zero-based, as Calendar gives
	 * it.
	 */
	public void showDatePicker(String dateString) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdfParse = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
		if(!TextUtils.isEmpty(dateString)){
			calendar.setTime(sdfParse.parse(dateString));
		}
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		DatePickerDialog dialog = new DatePickerDialog(year, month, day,getActivity(),this);
		dialog.show();
	}

	/**
	 * Runs on every return to the tab, after onCreateView, so profile data overrides what the
	 * session restore put in the contact fields.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Guests get a visible confirm field and fresh name suggestions; logged-in users get
		// profile email, phone and country with the confirm field hidden.
		if (!MyApplication.getInstance().get_profileIsLogin(context)) {
			confirmEmailInput.setVisibility(View.VISIBLE);
			loadSuggestions();
		}else{
			emailInput.setText(MyApplication.getInstance().get_profileEmail(context));
			confirmEmailInput.setText(MyApplication.getInstance().get_profileEmail(context));
			confirmEmailInput.setVisibility(View.GONE);
			// The stored profile number is shown as its decimal text.
			phoneInput.setText(String.valueOf(MyApplication.getInstance().get_profileMobileNumber(context)));
			if(MyApplication.getInstance().get_profileCountryId(context)!=-1){
				// fall back to the default country when the saved id is not listed
				int countryPosition = defaultCountryIndex;
				int profileCountryId = MyApplication.getInstance().get_profileCountryId(context);
				// Linear search for the profile country id; the first match wins, and when none
				// matches the default country is selected.
				for(int i=0; i<countryIds.length; i++){
					if(countryIds[i]==profileCountryId){
						countryPosition = i;
						break;
					}
				}
				countrySpinner.setSelection(countryPosition);
			}
		}

		// The slider and tab title are refreshed on every resume, whether or not the user is
		// logged in.
		loadTravellers();
		updateTabTitle();
	}

	/**
	 * Saves nothing; the form is filled again from session and profile data in onCreateView and
	 * onResume.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}
	//endregion

	//region Helpers and validation
	private void findViews() {
		// Binds the layout ids to fields; the error TextViews are looked up into locals only.
		AppLogger.d(logTag, "findAllViews");
		dobLayout = (LinearLayout) rootView.findViewById(R.id.llDob);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.lltitle);
		dobText = (TextView) rootView.findViewById(R.id.txtDob);
		titleSpinner = (Spinner) rootView.findViewById(R.id.spinnertitles);
		genderGroup = (RadioGroup) rootView.findViewById(R.id.rgGender);
		dobText = (TextView) rootView.findViewById(R.id.txtDob);

		firstNameInput = (AutoCompleteTextView) rootView.findViewById(R.id.edtxtfirstname);
		lastNameInput = (EditText) rootView.findViewById(R.id.edtxtlastname);
		emailInput = (EditText) rootView.findViewById(R.id.txtemail);
		phoneInput = (EditText) rootView.findViewById(R.id.txtphonenumber);
		mmNumberInput = (EditText) rootView.findViewById(R.id.edmmnumber);
		confirmEmailInput = (EditText) rootView.findViewById(R.id.edtxtconfirmemail);
		TextView txtemailerror = (TextView) rootView.findViewById(R.id.txtemailerror);
		TextView txtfirstnameerror = (TextView) rootView.findViewById(R.id.txtfirstnamerror);


		TextView txtlastnameerror = (TextView) rootView.findViewById(R.id.txtlastnamerror);
		TextView txtphoneerror = (TextView) rootView.findViewById(R.id.txtphoneerror);
		countrySpinner = (Spinner) rootView.findViewById(R.id.spinnerMobileISD);
		addNewText = (TextView) rootView.findViewById(R.id.txtAddNew);
	}

	/**
	 * Builds a profile traveller from the form for customerProfileId. Contact values come from the
	 * form when the contact block is visible and from the stored profile otherwise, and the
	 * verification flags are copied from the traveller picked in the slider, if any.
	 */
	public mProfileTravelerInfo buildProfileTraveler(int customerProfileId) {
		Locale locale = Locale.ENGLISH;
		Date date = null;
		// Stays "-1" only when the membership field does not exist; otherwise it is the trimmed
		// field text, which can be empty.
		String mmNumber = "-1";
		java.sql.Date sqlDate = null;

		String email = "";
		// The email is read only on the contact tab; on other tabs the form email is not used.
		if(rootView.findViewById(R.id.llcontact).getVisibility()==View.VISIBLE){
			email = emailInput.getText().toString();
		}
		DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", locale);
		// A blank or unparsable date of birth is ignored, leaving sqlDate null for the built
		// traveller.
		try {
			date = sdf.parse(dobText.getText().toString());
		} catch (Exception ex) {}
		if (date != null) {
			sqlDate = new java.sql.Date(date.getTime());
		}

		try {
			// On the contact tab a guest's phone, country and email are written into the stored
			// profile. An empty or non-numeric phone throws in Long.parseLong before any of the
			// three is saved.
			if(rootView.findViewById(R.id.llcontact).getVisibility()==View.VISIBLE){
				if(!MyApplication.getInstance().get_profileIsLogin(context)){
					MyApplication.getInstance().set_profileMobileNumber(context, Long.parseLong(phoneInput.getText().toString().trim()));
					MyApplication.getInstance().set_profileCountryId(context, countryIds[countrySpinner.getSelectedItemPosition()]);
					MyApplication.getInstance().set_profileEmail(context, emailInput.getText().toString());
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (mmNumberInput != null) {
				if (mmNumberInput.getText().toString() != null) {
					mmNumber = mmNumberInput.getText().toString().trim();
					new cyraZoDocumentInfo(cyraZoDocumentInfo.TYPES.UNKNOWN, mmNumber, null, null, null, null);
				}
			}

		} catch (Exception e) {
			AppLogger.e(logTag, e.toString());
		}
		AppLogger.e("Country id####", MyApplication.getInstance().get_profileCountryId(context)+"");
		mProfileMobileInfo mobile = null;
		mProfileEmailInfo emailInfo = null;
		// Copies the mobile verification flag from the picked traveller's first contact when the
		// index is in range; a phone that cannot be parsed ends this block with mobile left null.
		try {
			boolean mobileIsVerified = false;
			if(selectedTravellerIndex > -1 && selectedTravellerIndex < travellers.size())
				if(travellers.get(selectedTravellerIndex).getContacts()[0].getMobile()!=null)
					mobileIsVerified = travellers.get(selectedTravellerIndex).getContacts()[0].getMobile().getValidate();
			// the parameter maps are built but not used further
			if(rootView.findViewById(R.id.llcontact).getVisibility()==View.VISIBLE
					&& !MyApplication.getInstance().get_profileIsLogin(context)){
				LinkedHashMap mobileMap = new TypedMap<>();
				mobileMap.put("countryId", countryIds[countrySpinner.getSelectedItemPosition()]);
				mobileMap.put("number", Long.parseLong(phoneInput.getText().toString().trim()));
				mobileMap.put("validated", mobileIsVerified);
				// A guest on the contact tab gets the mobile from the form; every other case uses
				// the stored profile country and number.
				mobile = new mProfileMobileInfo(countryIds[countrySpinner.getSelectedItemPosition()], Long.parseLong(phoneInput.getText().toString().trim()), mobileIsVerified);
			}else{
				LinkedHashMap mobileMap = new TypedMap<>();
				mobileMap.put("countryId", MyApplication.getInstance().get_profileCountryId(context));
				mobileMap.put("number", MyApplication.getInstance().get_profileMobileNumber(context));
				mobileMap.put("validated", mobileIsVerified);
				mobile = new mProfileMobileInfo(MyApplication.getInstance().get_profileCountryId(context), MyApplication.getInstance().get_profileMobileNumber(context), mobileIsVerified);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinkedHashMap emailMap = new TypedMap<>();
		boolean emailIsVerified = false;
		// Copies the email verification flag from the picked traveller's first contact when the
		// index is in range.
		if(selectedTravellerIndex > -1 && selectedTravellerIndex < travellers.size())
			if(travellers.get(selectedTravellerIndex).getContacts()[0].getEmail().getEmailAddress()!=null)
				emailIsVerified = travellers.get(selectedTravellerIndex).getContacts()[0].getEmail().getValidate();
		// The contact tab takes the email from the form; other tabs use the stored profile email.
		if(rootView.findViewById(R.id.llcontact).getVisibility()==View.VISIBLE){
			emailMap.put("address", emailInput.getText().toString());
			emailMap.put("validated", emailIsVerified);
			emailInfo = new mProfileEmailInfo(emailInput.getText().toString(), emailIsVerified);
		}else{
			emailMap.put("address", MyApplication.getInstance().get_profileEmail(context));
			emailMap.put("validated", emailIsVerified);
			emailInfo = new mProfileEmailInfo(MyApplication.getInstance().get_profileEmail(context), emailIsVerified);
		}
		// The traveller gets exactly one contact record, holding this email and mobile.
		mProfileContactInfo contactInfo = new mProfileContactInfo(
				emailInfo, mobile, 1, null);
		ArrayList<mProfileContactInfo> arrayList = new ArrayList<mProfileContactInfo>();
		arrayList.add(contactInfo);

		// The country follows the same rule as the mobile number: spinner on the contact tab,
		// stored profile otherwise.
		int country;
		if(rootView.findViewById(R.id.llcontact).getVisibility()==View.VISIBLE)
			country = countryIds[countrySpinner.getSelectedItemPosition()];
		else
			country = MyApplication.getInstance().get_profileCountryId(context);

		// Names are trimmed, the title is the spinner's text, and the profile's own customer id is
		// passed next to customerProfileId.
		mProfileTravelerInfo info = new mProfileTravelerInfo(
				customerProfileId,
				MyApplication.getInstance().get_CustomerProfileId(context),
				firstNameInput.getText().toString().trim(),
				lastNameInput.getText().toString().trim(), gender,
				titleSpinner.getSelectedItem().toString(), sqlDate, mmNumber, country,
				arrayList, null, true, null, null, null);
		return info;
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden block takes no space; the rest of the class treats
	 * "llcontact is VISIBLE" as "this is the contact tab".
	 */
	public void setContactVisible(boolean visible){
		if(visible)
			rootView.findViewById(R.id.llcontact).setVisibility(View.VISIBLE);
		else
			rootView.findViewById(R.id.llcontact).setVisibility(View.GONE);
	}

	/**
	 * Returns true at the first field where the form differs from the saved traveller with
	 * savedTravellerId, and also when the list is null or empty or the id is -1. Returns false
	 * when every check passes or no traveller has that id. The checks run in order: name, title,
	 * membership number, gender, mobile, country change, email.
	 */
	public boolean isLoggedInTravellerMatch(int savedTravellerId, ArrayList<cyraZoTravelerInfo> travellers) {
		logTag = "Traveler";
		boolean flag = true;
		if (travellers == null || travellers.size() == 0 || savedTravellerId == -1) {
			AppLogger.e(logTag, "else out");
			return flag;
		}
		for (int i = 0; i < travellers.size(); i++) {
			cyraZoTravelerInfo traveller = travellers.get(i);
			if (traveller.getID() == savedTravellerId) {
				// Both sides are joined with "#" and compared ignoring case: "Ann#Lee" equals the
				// form "ann" and "LEE", but a trailing space in the form field makes them differ,
				// because the form text is not trimmed.
				String name = traveller.getFirstName() + "#" + traveller.getLastName();
				String firstNameInputText = firstNameInput.getText().toString();
				String lastNameInput = this.lastNameInput.getText().toString();
				if (!name.equalsIgnoreCase(firstNameInputText + "#" + lastNameInput)) {
					AppLogger.e(logTag, "Name");
					return flag;
				} else if (!traveller.getTitle().toString()
						.equalsIgnoreCase(titleSpinner.getSelectedItem().toString())) {
					AppLogger.e(logTag, "Title");
					return flag;
				} else {
					// A membership number that is missing and one that is empty are treated the
					// same.
					String externalId = traveller.getExternalId();
					// A stored membership number must equal the field (case ignored). With no
					// stored number, any non-empty field counts as a mismatch.
					if ((externalId != null && !externalId.isEmpty()
							&& !externalId.equalsIgnoreCase(mmNumberInput.getText().toString()))
							|| ((externalId == null || externalId.isEmpty())
							&& !mmNumberInput.getText().toString().isEmpty())) {
						AppLogger.e(logTag, "Malindo Miles");
						return flag;
					} else {
						// Only ordinals 1 and 2 can agree: both 2 or both 1 pass, and any other
						// pair, including both 0, counts as a difference.
						int travellerGender = traveller.getGender().ordinal();
						boolean isFemale = travellerGender == 2;
						boolean isGenderFemale = gender.ordinal() == 2;
						boolean isMale = travellerGender == 1;
						boolean isGenderMale = gender.ordinal() == 1;
						boolean isGenderError;
						if (isFemale && isGenderFemale) {
							isGenderError = false;
						} else if (isMale && isGenderMale) {
							isGenderError = false;
						} else {
							isGenderError = true;
						}
						if (isGenderError) {
							AppLogger.e(logTag, "Gender");
							return flag;
						} else {
							// On the contact tab the traveller's stored mobile, as decimal text,
							// must equal the trimmed phone field; a traveller with no mobile skips
							// this check.
							if (MyApplication.getInstance().get_profileIsLogin(context)) {
								if (rootView.findViewById(R.id.llcontact).getVisibility() == View.VISIBLE) {
									if (traveller.getContacts()[0].getMobile() != null && !String.valueOf(traveller.getContacts()[0].getMobile().getMobileNumber()).
											equals(phoneInput.getText().toString().trim())) {
										AppLogger.e(logTag, "Mobile");
										return flag;
									}
								}
							} else {
								if (rootView.findViewById(R.id.llcontact).getVisibility() == View.VISIBLE) {
									if (traveller.getContacts()[0].getMobile() != null && !String.valueOf(traveller.getContacts()[0].getMobile().getMobileNumber()).
											equals(phoneInput.getText().toString().trim())) {
										AppLogger.e(logTag, "Mobile");
										return flag;
									}
								}
							}
							if (rootView.findViewById(R.id.llcontact).getVisibility() == View.VISIBLE) {
								// A country change is reported once: the flag is cleared here, so
								// a second call sees no change until the spinner picks a different
								// country again.
								if (countryChanged) {
									AppLogger.e(logTag, "ISDCODE");
									AppLogger.e(logTag, "getid" + traveller.getCountryId());
									AppLogger.e(logTag, "getcountryid" + MyApplication.getInstance().get_profileCountryId(context));
									countryChanged = false;
									return flag;
								}
							}
							// The email is compared ignoring case, and only on the contact tab
							// when the traveller has an email record.
							if (traveller.getContacts()[0].getEmail() != null && emailInput != null) {
								if (rootView.findViewById(R.id.llcontact).getVisibility() == View.VISIBLE) {
									if (!traveller.getContacts()[0].getEmail().getEmailAddress().toString().equalsIgnoreCase(emailInput.getText().toString())) {
										AppLogger.e(logTag, "Email");
										return flag;
									}
								}
							}
						}
					}
					// After all checks pass, the loop goes on, so a later entry with the same id
					// is checked as well.
					continue;
				}
			}
		}
		flag = false;
		return flag;
	}

	/**
	 * Uses the same convention as isLoggedInTravellerMatch: true on the first difference or on
	 * empty input, false when all checks pass. Checks name, title and date of birth; then, for
	 * guests on the contact tab, the phone against the stored profile number, the country change
	 * flag and the email.
	 */
	public boolean isGuestTravellerMatch(int savedTravellerId, ArrayList<cyraZoTravelerInfo> travellers) {
		logTag = "Traveler";
		boolean flag = true;
		if (travellers == null || travellers.size() == 0 || savedTravellerId == -1) {
			return flag;
		}
		for (int i = 0; i < travellers.size(); i++) {
			cyraZoTravelerInfo traveller = travellers.get(i);
			if (traveller.getID() == savedTravellerId) {
				String name = traveller.getFirstName() + "#" + traveller.getLastName();
				String firstNameEditText = firstNameInput.getText().toString();
				String lastNameEditText = lastNameInput.getText().toString();
				if (!name.equalsIgnoreCase(firstNameEditText + "#" + lastNameEditText)) {
					AppLogger.e(logTag, "Name");
					return flag;
				} else if (!traveller.getTitle().toString()
						.equalsIgnoreCase(titleSpinner.getSelectedItem().toString())) {
					AppLogger.e(logTag, "Title");
					return flag;
				} else {
					// The stored date is formatted with the device's default locale and must equal
					// the dobText string exactly.
					String dob = new SimpleDateFormat("dd/MM/yyyy").format(traveller.getDob());
					if(!dob.equals(dobText.getText().toString())){
						AppLogger.e(logTag, "DOB");
						return flag;
					}
					// The phone field is parsed to a long; empty or non-numeric text throws, and
					// the slider's caller catches that and leaves tabGuestFlags unchanged.
					if (rootView.findViewById(R.id.llcontact).getVisibility() == View.VISIBLE
							&& !MyApplication.getInstance().get_profileIsLogin(context)
							&& MyApplication.getInstance().get_profileMobileNumber(context)
							!= Long.parseLong(phoneInput.getText().toString().trim())) {
						AppLogger.e(logTag, "Mobile");
						return flag;
					}
					// As in the logged-in check, the country flag is cleared once it is reported.
					if (rootView.findViewById(R.id.llcontact).getVisibility() == View.VISIBLE
							&& !MyApplication.getInstance().get_profileIsLogin(context) && countryChanged) {
						AppLogger.e(logTag, "ISDCODE");
						AppLogger.e(logTag, "getid" + traveller.getCountryId());
						AppLogger.e(logTag, "getcountryid" + MyApplication.getInstance().get_profileCountryId(context));
						countryChanged = false;
						return flag;
					}
					if (traveller.getContacts()[0].getEmail().getEmailAddress() != null && emailInput != null
							&& rootView.findViewById(R.id.llcontact).getVisibility() == View.VISIBLE
							&& !MyApplication.getInstance().get_profileIsLogin(context)
							&& !traveller.getContacts()[0].getEmail().getEmailAddress().toString()
							.equalsIgnoreCase(emailInput.getText().toString())) {
						AppLogger.e(logTag, "Email");
						return flag;
					}
					continue;
				}
			}
		}
		flag = false;
		return flag;
	}

	/**
	 * On the contact tab, names, email, mobile, confirm-email and date of birth are checked; on
	 * other tabs only names and date of birth. The membership number is never checked here.
	 */
	public boolean validateAllFields() {
		AppLogger.d(logTag, "validateAllFields");
		// every field is validated so that all errors get highlighted
		boolean valid;
		if(rootView.findViewById(R.id.llcontact).getVisibility() == View.VISIBLE){
			valid = validateField(INPUT_FIRST_NAME);
			// The call comes before "&& valid" so it always runs and highlights its field even
			// when an earlier field has already failed.
			valid = validateFieldAndStyle(INPUT_LAST_NAME, false) && valid;
			valid = validateField(INPUT_EMAIL) && valid;
			valid = validateField(INPUT_MOBILE_NUMBER) && valid;
			valid = validateField(INPUT_CONFIRM_EMAIL) && valid;
			valid = validateField(INPUT_DATE_OF_BIRTH) && valid;
		}else{
			valid = validateField(INPUT_FIRST_NAME);
			valid = validateFieldAndStyle(INPUT_LAST_NAME, false) && valid;
			valid = validateField(INPUT_DATE_OF_BIRTH) && valid;
		}
		return valid;
	}

	/**
	 * edited true skips the cross-tab duplicate-name check in the last-name branch.
	 */
	public boolean validateField(int fieldType) {
		return validateFieldAndStyle(fieldType, true);
	}

	/**
	 * A field that passes gets theme text and hint colours on the tab background; a field that
	 * fails gets the error background and hint colour, and the method returns false. Its text
	 * colour is not changed.
	 */
	public boolean validateFieldAndStyle(int fieldType, boolean edited) {
		AppLogger.d(logTag, "validateData");
		boolean flag = true;
		switch (fieldType) {
			case INPUT_FIRST_NAME:
				// At least two characters of letters, whitespace or apostrophes, with no leading
				// or trailing space: "O'Neil" and "Mary Ann" pass, while "A", " Ann" and "Ann2"
				// fail.
				if (firstNameInput != null
						&& firstNameInput.getText().toString().length() > 1
						&& firstNameInput.getText().toString()
						.matches("^(?! )[a-zA-Z\\s']*(?<! )$")) {
					firstNameInput.setTextColor(getResources().getColor(R.color.colortheme));
					firstNameInput.setHintTextColor(getResources().getColor(R.color.colortheme));
					firstNameInput.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
				}else {
					firstNameInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
					firstNameInput.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
					flag = false;
				}
				break;

			case INPUT_LAST_NAME:
				// Uses the same rule as the first name, then, when edited is false, also runs the
				// duplicate check below.
				if (lastNameInput != null && lastNameInput.getText().length() > 1
						&& lastNameInput.getText().toString()
						.matches("^(?! )[a-zA-Z\\s']*(?<! )$")) {
					lastNameInput.setTextColor(getResources().getColor(R.color.colortheme));
					lastNameInput.setHintTextColor(getResources().getColor(R.color.colortheme));
					lastNameInput.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
				} else {
					lastNameInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
					lastNameInput.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
					flag = false;
				}
				// Check for same name.
				if (!edited) {
					//traverse and check if the name is already entered
					if(TravellerInfoActivity.tabLayout.getTabCount()>0) {
						for (int index = 0; index < TravellerInfoActivity.tabLayout.getTabCount(); index++) {
							try {
								TravellerDetailsFragment fragment = TravellerInfoActivity.pagerAdapter.getFragment(index);
								//check if position is not current position
								if ((TravellerInfoActivity.lastSelectedPage != index) && fragment!=null && fragment.firstNameInput != null) {
									// Tabs whose trimmed first or last name is one character or
									// shorter are not compared.
									if (fragment.firstNameInput.getText().toString().trim().length() > 1) {
										if (fragment.lastNameInput != null && fragment.lastNameInput.getText().toString().trim().length() > 1) {
											//compare
											String firstNameTocompare = fragment.firstNameInput.getText().toString().replaceAll("\\s", "");
											String firstNameToEnter = firstNameInput.getText().toString().replaceAll("\\s", "");
											String lastNameTocompare = fragment.lastNameInput.getText().toString().replaceAll("\\s", "");
											String lastNameToEnter = lastNameInput.getText().toString().replaceAll("\\s", "");
											if(firstNameTocompare.equalsIgnoreCase(firstNameToEnter) && lastNameToEnter.equalsIgnoreCase(lastNameTocompare)){
												MyApplication.showSameNameDialog(context, context.getString(R.string.error_msg_same_name), lastNameInput);
												flag = false;
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;

			case INPUT_MALINDO_MILES_ID:
				Log.e("TravellerFragment", mmNumberInput.getText().toString().length()+"");
				// Needs 11 or 12 characters of digits, whitespace or apostrophes: "12345678901"
				// and "1234 567890" pass, while a 10-digit value fails.
				if (mmNumberInput != null
						&& mmNumberInput.getText().length() >= 11
						&& mmNumberInput.getText().length() <= 12
						&& (mmNumberInput.getText().toString()
						.matches("[0-9\\s']+"))) {
					mmNumberInput.setTextColor(getResources().getColor(R.color.colortheme));
					mmNumberInput.setHintTextColor(getResources().getColor(R.color.colortheme));
					mmNumberInput.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
				} else {
					mmNumberInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
					mmNumberInput.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
					flag = false;
				}
				break;
			case INPUT_EMAIL:
				if (emailInput != null && emailInput.getText() != null) {
					// The email rule itself sits in AppHelpers.validateText with the shared
					// InputValidator.
					if (AppHelpers.validateText(emailInput,InputValidator.getInstance())) {
						emailInput.setTextColor(getResources().getColor(R.color.colortheme));
						emailInput.setHintTextColor(getResources().getColor(R.color.colortheme));
						emailInput.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
					} else {
						emailInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
						emailInput.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
						flag = false;
					}
				} else {
					emailInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
					emailInput.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
					flag = false;
				}

				break;
			case INPUT_CONFIRM_EMAIL:
				// The confirm field must be non-empty and equal the email field ignoring case; its
				// own format is not checked here.
				if (confirmEmailInput != null && AppHelpers.getTextLength(confirmEmailInput) > 0) {
					if (emailInput.getText().toString().equalsIgnoreCase(confirmEmailInput.getText().toString())) {
						confirmEmailInput.setTextColor(getResources().getColor(R.color.colortheme));
						confirmEmailInput.setHintTextColor(getResources().getColor(R.color.colortheme));
						confirmEmailInput.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
					} else {
						confirmEmailInput.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
						confirmEmailInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
						flag = false;
					}
				} else {
					confirmEmailInput.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
					confirmEmailInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
					flag = false;
				}
				break;
			case INPUT_DATE_OF_BIRTH:
				// Any non-empty text passes; the age range was already enforced when the date was
				// picked through setBounds.
				if (dobText != null && dobText.getText().toString().length() > 0) {
					dobText.setTextColor(getResources().getColor(R.color.colortheme));
					dobText.setHintTextColor(getResources().getColor(R.color.colortheme));
					dobLayout.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
				} else {
					dobLayout.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
					dobText.setHintTextColor(getResources().getColor(R.color.colorerrortext));
					flag = false;
				}
				break;
			case INPUT_MOBILE_NUMBER:
				// The digits are parsed to a long and must lie within the minimum and maximum
				// mobile values of the selected country's config. With bounds 1000 and 9999,
				// "0123" parses to 123 and fails. Non-numeric text makes Long.parseLong throw out
				// of this method.
				if (phoneInput != null
						&& AppHelpers.getTextLength(phoneInput) > 0) {
					String phoneNumber = phoneInput.getText().toString();
					boolean validPhoneNumber = false;
					if (phoneNumber != null) {
						long phone = Long.parseLong(phoneNumber);
						int countryId = countryIds[countrySpinner.getSelectedItemPosition()];
						CountryConfig countryConfig = cyraZoCountryConfig.produceConfig(countryId, DataService.getInstance().database.database);
						long minMobile = countryConfig.getMinMobile();
						long maxMobile = countryConfig.getMaxMobile();

						if (phone >= minMobile && phone <= maxMobile) {
							AppLogger.e("test", "valid");
							validPhoneNumber = true;
						} else {
							AppLogger.e("test", "invalid");
							validPhoneNumber = false;
						}
					}
					if (validPhoneNumber) {
						phoneInput.setTextColor(getResources().getColor(R.color.colortheme));
						phoneInput.setHintTextColor(getResources().getColor(R.color.colortheme));
						phoneInput.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
					}else {
						phoneInput.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
						phoneInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
						flag = false;
					}
				} else {
					phoneInput.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
					phoneInput.setHintTextColor(getResources().getColor(R.color.colorerrortext));
					flag = false;
				}
				break;
			default:
				break;
		}

		return flag;
	}

	/**
	 * The slider is built only for a logged-in profile with at least one saved traveller; every
	 * other case hides it, which also re-enables the fields. Exceptions are printed and ignored.
	 */
	public void loadTravellers()
	{
		try {
			if(MyApplication.getInstance().get_profileIsLogin(getActivity())) {
				if (travellers != null) {
					if (travellers.size() > 0) {
						populateTravellerSlider();
						firstNameInput.clearFocus();
					}else
						hideSlider();
				}else
					hideSlider();
			}else
				hideSlider();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets this tab's title to the part before "#" of the value stored under passengerIndex in
	 * passengerNameKeys, so "Ann#Lee" gives "Ann".
	 */
	public void updateTabTitle(){
		if (DataService.getInstance().passengerNameKeys != null
				&& DataService.getInstance().passengerNameKeys.size() > 0
				&& DataService.getInstance().passengerNameKeys.get(passengerIndex) != null) {
			String[] travelerDetails = DataService.getInstance().passengerNameKeys.get(passengerIndex)
					.toString().split("#");
			AppLogger.d("traveller activity", "tab text:" + passengerIndex + "  " + TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).getText().toString());
			TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).setText(travelerDetails[0]);
			AppLogger.d("traveller activity", "after tab text:" + passengerIndex + "  " + TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).getText().toString());
		}
	}

	/**
	 * Shows an untitled dialog, as wide as the display minus 20 through AppHelpers, with the
	 * message and one OK button that only dismisses it.
	 */
	public final void showMessageDialog(String message){
		final Dialog addDialog = new Dialog(context);
		addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = AppHelpers.getDisplayWidthPlus(wm, -20);
		AppHelpers.configureDialog(
				addDialog, width, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.alertdialoglayout, true);
		Button btnYes = (Button) addDialog.findViewById(R.id.btnYes);
		TextView txtMsg = (TextView) addDialog.findViewById(R.id.txtMsg);

		txtMsg.setText(message);

		btnYes.setText(getString(R.string.btn_ok));

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addDialog.dismiss();
			}
		});

		addDialog.show();
	}

	/**
	 * Locks or unlocks every input; the slider locks them while saved travellers are offered, and
	 * hideSlider unlocks them. Only the first two gender radios are touched.
	 */
	public void setFieldsEnabled(boolean enabled){
		titleSpinner.setEnabled(enabled);
		firstNameInput.setEnabled(enabled);
		lastNameInput.setEnabled(enabled);
		emailInput.setEnabled(enabled);
		confirmEmailInput.setEnabled(enabled);
		phoneInput.setEnabled(enabled);
		countrySpinner.setEnabled(enabled);
		((RadioButton)genderGroup.getChildAt(0)).setEnabled(enabled);
		((RadioButton)genderGroup.getChildAt(1)).setEnabled(enabled);
		mmNumberInput.setEnabled(enabled);
		dobText.setEnabled(enabled);
	}

	/**
	 * Case-insensitive linear search that returns the first matching index or -1. It is used for
	 * both titles and countryLabels.
	 */
	public final int indexOfTitle(String[] title, String value)
	{
		for (int i=0;i<title.length;i++) {
			if(title[i].equalsIgnoreCase(value)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows a dialog and returns false when the date of birth lies outside the window for
	 * passengerType; other types always return true. Adult limits count back from today, while
	 * child and infant limits count back from journey departures. A missing journey makes this
	 * throw, and callers treat that as their fallback case.
	 */
	public boolean isDobValidForPassengerType(Calendar dob) throws ParseException {
		boolean dobValid = true;
		Calendar maxDate = Calendar.getInstance();
		Calendar minDate = Calendar.getInstance();
		Calendar.getInstance(Locale.getDefault());
		SimpleDateFormat formatJavaDate;
		formatJavaDate = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
		String oValue = null;

		String defaultTravelDate;
		Calendar dobPicker;

		// The reference date oValue is the outbound departure, or for multi-city the start of the
		// last search leg. These lookups also set outboundJourney and returnJourney, which the
		// child and infant branches reuse.
		if(!SearchFlightActivity.isMultiCity){
			outboundJourney = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
			if (SearchFlightActivity.isReturnJourney) {
				Date dateOutObj=new Date(outboundJourney.getDeparture().getTime());
				returnJourney = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId);
				oValue = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH).format(dateOutObj.getTime());
			}else {
				Date dateOutObj=new Date(outboundJourney.getDeparture().getTime());
				oValue = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(dateOutObj.getTime());
			}
		}else/* this is multi city trip*/{
			Date dateOutObj=SearchCriteria.getInstance().criteria.get((SearchCriteria.getInstance().criteria.size()-1)).getStart();
			oValue = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(dateOutObj.getTime());
		}

		if (passengerType == 1) {
			// adult: between 12 and 100 years old as of today
			minDate.add(Calendar.YEAR, -12);  //12 years before today
			// Valid when dob is not after minDate and not before maxDate: someone born 11 years
			// ago fails, 30 years ago passes, 101 years ago fails.
			maxDate.add(Calendar.YEAR, -100); //100 years before today
			dobPicker = Calendar.getInstance();
			dobPicker.setTime(formatJavaDate.parse(oValue));
			int pickerYear = dob.get(Calendar.YEAR);
			int defaultTravelDateYear = dobPicker.get(Calendar.YEAR);
			if(dob.get(Calendar.MONTH) > dobPicker.get(Calendar.MONTH)){

			}else if(dob.get(Calendar.MONTH) == dobPicker.get(Calendar.MONTH)){
				int pickerDate = dob.get(Calendar.DATE);
				int defaultTravelDAte = dobPicker.get(Calendar.DATE);

				if(pickerDate > defaultTravelDAte){

				}
			}
			// compareTo below 0 means dob is later than minDate, that is, too young; above 0 for
			// maxDate means dob is earlier, that is, too old.
			int returnVal = minDate.compareTo(dob);
			int returnVal2 = maxDate.compareTo(dob);
			if (returnVal < 0 || returnVal2 > 0) {
				Log.e("showing alert", "for adult");
				showMessageDialog("Adult should be more than 12 years.");
				dobValid = false;
			}
		}
		else if (passengerType == 2) {
			//Pax age as on travel date - 2 to 12 years else select Adult pax type on search screen
			String defaultDateString = null;
			// For a return trip, the youngest bound comes from the outbound departure and the
			// oldest from the return departure; otherwise both come from the single travel date.
			if(SearchFlightActivity.isReturnJourney) {
				defaultDateString = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH).format(returnJourney.getDeparture().getTime());
				defaultTravelDate = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH).format(outboundJourney.getDeparture().getTime());
				maxDate.setTime(formatJavaDate.parse(defaultDateString));
				minDate.setTime(formatJavaDate.parse(defaultTravelDate));
			}else{
				if(!SearchFlightActivity.isMultiCity) {
					defaultTravelDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(outboundJourney.getDeparture().getTime());
				}
				else{
					defaultTravelDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(SearchCriteria.getInstance().criteria.get((SearchCriteria.getInstance().criteria.size()-1)).getStart());
				}

				maxDate.setTime(formatJavaDate.parse(defaultTravelDate));
				minDate.setTime(formatJavaDate.parse(defaultTravelDate));

			}
			// Valid when dob is on or before travel date minus 2 years plus 1 day, and on or after
			// the last departure minus 12 years plus 1 day. Born exactly 2 years before the
			// outbound date passes.
			minDate.add(Calendar.YEAR, -2);
			maxDate.add(Calendar.YEAR, -12);
			minDate.add(Calendar.DATE, 1);
			maxDate.add(Calendar.DATE, 1);
			int returnVal = minDate.compareTo(dob);
			int returnVal2 = maxDate.compareTo(dob);
			if (returnVal < 0 || returnVal2 > 0) {
				if(SearchFlightActivity.isReturnJourney){
					defaultDateString = "Pax age as on travel date of the last journey - 2 to 12 years else select Adult pax type on search screen";
				}else
					defaultDateString = "Pax age as on travel date - 2 to 12 years else select Adult pax type on search screen";
				Log.e("showing alert", "for child");
				showMessageDialog(defaultDateString);
				dobValid = false;
			}
		}
		else if (passengerType == 7) {
			// Pax age as on travel date - more than 9 days less than 2 years else select child under 12 years pax type on search screen
			String defaultValue = null;
			// The reference is the outbound departure, or the last multi-city leg's start.
			if(!SearchFlightActivity.isMultiCity){
				defaultValue = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(outboundJourney.getDeparture().getTime());
			}else/* this is multi city trip*/{
				defaultValue = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(SearchCriteria.getInstance().criteria.get((SearchCriteria.getInstance().criteria.size()-1)).getStart());
			}
			// A parse failure is printed, and the bounds then stay at today before the offsets
			// below are applied.
			try{
				if(SearchFlightActivity.isReturnJourney) {
					maxDate.setTime(formatJavaDate.parse(new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH).format(returnJourney.getDeparture().getTime())));
					minDate.setTime(formatJavaDate.parse(defaultValue));

				}else{
					maxDate.setTime(formatJavaDate.parse(defaultValue));
					minDate.setTime(formatJavaDate.parse(defaultValue));
				}
			}catch(ParseException juc){
				juc.printStackTrace();
			}
			// Valid when dob is at least 8 days before the travel date and on or after the last
			// departure minus 2 years plus 1 day: born 10 days before travel passes, 5 days before
			// fails.
			maxDate.add(Calendar.YEAR, -2);
			maxDate.add(Calendar.DATE, 1);
			minDate.add(Calendar.DATE, -8 );
			int returnVal = minDate.compareTo(dob);
			int returnVal2 = maxDate.compareTo(dob);
			if (returnVal < 0 || returnVal2 > 0) {
				String defaultDateString = null;
				if(SearchFlightActivity.isReturnJourney){
					defaultDateString = "Pax age as on travel date of the last journey - 9 days to 2 years else select Child pax type on search screen";
				}else{
					defaultDateString = "Pax age as on travel date - 9 days to 2 years else select Child pax type on search screen";
				}
				Log.e("showing alert", "for Infant");
				showMessageDialog(defaultDateString);
				dobValid = false;
			}
		}
		return dobValid;
	}

	/**
	 * Unlocks the fields, slides the bottom bar down and hides it; the return value is the bar's
	 * visibility, which is GONE once it is set.
	 */
	public int hideSlider(){
		setFieldsEnabled(true);
		ViewGroup bottomBar = (ViewGroup) rootView.findViewById(R.id.rlBottomSlider);
		Animation bottomDown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
		bottomBar.startAnimation(bottomDown);
		bottomBar.setVisibility(View.GONE);
		return bottomBar.getVisibility();
	}
	//endregion

	//region Clicks
	@Override
	public void onClick(View v) {
		// Only the date-of-birth row opens the picker; the title row is registered too but falls
		// to the default branch.
		AppLogger.d(logTag, "onClick");
		switch (v.getId()) {
			case R.id.llDob:
				String dateString = dobText.getText().toString();
				// An unparsable date in the field is printed and no picker is shown.
				try {
					showDatePicker(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Suggestions come from saved travellers of this passenger type. Names already present as a
	 * "first#last" value in passengerNameKeys (case ignored) are left out, so a name used in another tab
	 * isn't offered again.
	 */
	public void loadSuggestions(){
		// New lists on each call, so suggestions never pile up across resumes.
		suggestions = new ArrayList<String>();
		suggestionLabels = new ArrayList<String>();
		if (DataService.getInstance().allSavedTravelers != null) {
			for (int x = 0; x < DataService.getInstance().allSavedTravelers.size(); x++) {

				String firstAndLasName = DataService.getInstance().allSavedTravelers.get(x)
						.getFirstName().toString()
						+ "#" + DataService.getInstance().allSavedTravelers.get(x)
						.getLastName().toString();

				// Only saved travellers of this tab's passenger type are offered.
				if (DataService.getInstance().allSavedTravelers.get(x).getPassengerType() == passengerType) {
					// skip names already entered in another tab
					boolean added = false;
					// passengerNameKeys must be non-null here; its values are compared as
					// "first#last" strings.
					Iterator iterator = DataService.getInstance().passengerNameKeys.entrySet().iterator();
					while (iterator.hasNext()) {
						String fullName = ((Map.Entry) iterator.next()).getValue().toString();
						if (fullName.equalsIgnoreCase(firstAndLasName)) {
							added = true;
							break;
						}
					}
					if (!added) {
						suggestions.add(DataService.getInstance().allSavedTravelers.get(x)
								.getFirstName().toString()
								+ "#"
								+ DataService.getInstance().allSavedTravelers.get(x)
								.getLastName().toString());
						// Added at the same index as the "#" key, so a picked label can be mapped
						// back to its key.
						suggestionLabels.add(DataService.getInstance().allSavedTravelers.get(x)
								.getFirstName().toString() + " " + DataService.getInstance().allSavedTravelers.get(x)
								.getLastName().toString());
					}
				}
			}
		}

		// A new adapter is attached every time, so the dropdown shows the rebuilt list.
		if(firstNameInput!=null)
		{
			nameAdapter = new AutoCompleteAdapter(context,
					R.layout.autocomoletedroplist, suggestionLabels);
			firstNameInput.setAdapter(nameAdapter);
			nameAdapter.notifyDataSetChanged();
		}
	}
	//endregion

	//region Interface-based callbacks
	@Override
	public void onDateSelectedNoCheck(int year, int month, int day) {
		// Writes the picked date without any age check. month is zero-based as in Calendar, so (y,
		// 0, 5) formats as 05/01/y.
		Calendar valueDate = Calendar.getInstance();
		valueDate.set(Calendar.YEAR, year);
		valueDate.set(Calendar.MONTH, month);
		valueDate.set(Calendar.DAY_OF_MONTH, day);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		dobText.setText(sdf.format(valueDate.getTime()));
		dobLayout.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
	}

	/**
	 * Note the argument order is day, month, year. The date is kept only if
	 * isDobValidForPassengerType accepts it, which has already shown its dialog on failure;
	 * otherwise the field is cleared and styled as an error. A ParseException also leaves isValid
	 * false and clears the field.
	 */
	@Override
	public void setBounds(int day, int month, int year) {
		Calendar valueDate = Calendar.getInstance();
		valueDate.set(Calendar.YEAR, year);
		valueDate.set(Calendar.MONTH, month);
		valueDate.set(Calendar.DAY_OF_MONTH, day);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		boolean isValid = false;
		try {
			isValid = isDobValidForPassengerType(valueDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (isValid) {
			dobText.setText(sdf.format(valueDate.getTime()));
			dobLayout.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
		} else {
			dobText.setText("");
			dobLayout.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
			dobText.setHintTextColor(getResources().getColor(R.color.colorerrortext));
		}
	}
	//endregion

	//region Participation - Traveler
	public void populateTravellerSlider() {
		// Rebuilds the saved-traveller slider. A row is shown only for a traveller of this
		// passenger type whose id is not already a value in DataService.travelerMap; any shown row
		// locks the fields and slides the bar up, and picking a row fills the form.
		ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollViewPax);
		View view = rootView.findViewById(R.id.view);
		LinearLayout linearLayoutPax = (LinearLayout) rootView.findViewById(R.id.llPassenger);
		linearLayoutPax.removeAllViews();

		LayoutInflater inflaterPax = LayoutInflater.from(context);

		// Consumes touches that reach the row container itself.
		linearLayoutPax.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		if(travellers!=null){
			radioButtons = new ArrayList<RadioButton>();
			nameViews = new ArrayList<TextView>();
			int travellerId = -1;
			for(int i=0; i<travellers.size(); i++){
				try {
					if(travellers.get(i).getPassenger()!=null && travellers.get(i).getPassenger().getType()!=null && passengerType == travellers.get(i).getPassenger().getType().ordinal())
						travellerId = travellers.get(i).getID();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			int heightInDp = 0;
			// With more than 3 adults after this passenger, the list height is capped at a third
			// of the screen height in dp (a 640 dp tall screen gives 213); otherwise it wraps its
			// content.
			if(SearchFlightActivity.adultCount-(passengerNumber+1)>3)
			{
				DisplayMetrics metrics = new DisplayMetrics();
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
				int heightnetInDp = Math.round(metrics.heightPixels / metrics.density);
				heightInDp = heightnetInDp / 3;

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						heightInDp);
				params.addRule(RelativeLayout.BELOW, view.getId());
				scrollView.setLayoutParams(params);
			}else{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, view.getId());
				scrollView.setLayoutParams(params);
			}
			// Starts hidden and unlocked; the first visible row below shows the bar again and
			// locks the fields.
			hideSlider();
			for (int i = 0; i < travellers.size(); i++) {
				final int index = i;
				View paxView = inflaterPax.inflate(R.layout.layout_travellerslider, null);
				final TextView nameTextView = (TextView) paxView.findViewById(R.id.txtName);
				final RadioButton radio = (RadioButton) paxView.findViewById(R.id.radio);
				radio.setTag(i);
				nameTextView.setTag(i);
				radioButtons.add(radio);
				nameViews.add(nameTextView);
				try{
					boolean fileAdded = false;
					if(travellers.get(i).getPassenger()!=null && travellers.get(i).getPassenger().getType()!=null){
						if(passengerType == travellers.get(i).getPassenger().getType().ordinal()){
							int id = travellers.get(i).getID();
							// A traveller whose id already appears among travelerMap values gets a
							// hidden row.
							Iterator it = DataService.getInstance().travelerMap.entrySet().iterator();

							while (it.hasNext()) {
								Map.Entry<Integer, cyraZoTravelerInfo> keyValuePair = (Map.Entry<Integer, cyraZoTravelerInfo>) it.next();
								if(keyValuePair.getValue().getID() == id){
									fileAdded = true;
									break;
								}
							}
							if(!fileAdded){
								nameTextView.setText(travellers.get(i).getFirstName()
										+ " "
										+ travellers.get(i).getLastName());

								// Records which slider row holds this traveller, keyed by
								// traveller id.
								TravellerInfoActivity.tabStatusMap.put(travellers.get(i).getID(), Integer.parseInt(nameTextView.getTag().toString()));

								final ViewGroup bottomBar = (ViewGroup) rootView.findViewById(R.id.rlBottomSlider);

								radio.setVisibility(View.VISIBLE);
								nameTextView.setVisibility(View.VISIBLE);
								selectedCount++;

								setFieldsEnabled(false);

								if(bottomBar.getVisibility()==View.GONE){
									Animation bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
									bottomBar.startAnimation(bottomUp);
									bottomBar.setVisibility(View.VISIBLE);
								}
							}else{
								radio.setVisibility(View.GONE);
								nameTextView.setVisibility(View.GONE);
								selectedCount--;
							}
						}else{
							radio.setVisibility(View.GONE);
							nameTextView.setVisibility(View.GONE);
							selectedCount--;
						}
					} else{
						radio.setVisibility(View.GONE);
						nameTextView.setVisibility(View.GONE);
						selectedCount--;
					}

				}catch (Exception e){
					e.printStackTrace();
				}
				// Picking a row unchecks its radio again, so it can be picked later, then copies
				// the traveller into the form and stamps the tab with the traveller id and first
				// name.
				radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked)
					{
						boolean isGuestTravellerMatchedWithLastDeselected = false;
						radio.setChecked(false);
						int i = index;
						if (travellers != null) {
							selectedTravellerIndex = i;
							TravellerInfoActivity.tabProfileIds.put(passengerIndex, travellers.get(i).getID());
							selectedTraveller = travellers.get(i);
							countryChanged = false;
							TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).setTag(selectedTraveller.getID());
							//change tab title
							TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).setText(travellers.get(i).getFirstName());
							firstNameInput.setText(travellers.get(i).getFirstName());
							// Spaces are removed from the last name, so "Van Dyke" becomes
							// "VanDyke", which the name regex accepts.
							lastNameInput.setText(travellers.get(i).getLastName().replace(" ", ""));
							// The profile's stored membership number is used only when the picked
							// traveller is the profile owner; anyone else gets their own external
							// id.
							if(MyApplication.getInstance().get_profileMalindoMiles(context)!=null && !MyApplication.getInstance().get_profileMalindoMiles(context).isEmpty()){
								if(DataService.getInstance().personalInfo.getId()==travellers.get(i).getID())
									mmNumberInput.setText(MyApplication.getInstance().get_profileMalindoMiles(context));
								else
									mmNumberInput.setText(travellers.get(i).getExternalId());
							}else{
								mmNumberInput.setText(travellers.get(i).getExternalId());
							}
							Calendar valueDate = Calendar.getInstance();
							valueDate.setTimeInMillis(travellers.get(i).getDob().getTime());
							try{
								// A stored date outside the allowed window is cleared; if the
								// check throws, for example without a journey, the stored date is
								// shown unchecked.
								if(isDobValidForPassengerType(valueDate)){
									dobText.setText(dateFormat.format(travellers.get(i).getDob().getTime()));
									dobLayout.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
								}else{
									dobText.setText("");
									dobLayout.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
									dobText.setHintTextColor(getResources().getColor(R.color.colorerrortext));
								}
							}catch (Exception e){
								dobText.setText(dateFormat.format(travellers.get(i).getDob().getTime()));
							}

							// Checking a gender radio fires the gender listener, which moves the
							// title; the title is set after this, so the traveller's own title
							// wins when it is in the list.
							if(travellers.get(i).getGender().equals(cyraZoTravelerInfo.genderType.MALE))
								((RadioButton)genderGroup.getChildAt(0)).setChecked(true);
							else
								((RadioButton)genderGroup.getChildAt(1)).setChecked(true);
							if(indexOfTitle(titles,
									travellers.get(i).getTitle().toString()) >= 0)
								titleSpinner
										.setSelection(indexOfTitle(titles,
												travellers.get(i).getTitle().toString()));

							// The email comes from the first traveller in the list, index 0, not
							// from the picked row; when that is null the profile email is used.
							if(travellers.get(0).getContacts()[0].getEmail().getEmailAddress() !=null){
								if(travellers.get(0).getContacts()[0].getEmail().getEmailAddress() !=null){
									emailInput.setText(travellers.get(0).getContacts()[0].getEmail().getEmailAddress().toString());
									confirmEmailInput.setText(travellers.get(0).getContacts()[0].getEmail().getEmailAddress().toString());
								}
							}else if(MyApplication.getInstance().get_profileEmail(context)!=null){
								emailInput.setText(MyApplication.getInstance().get_profileEmail(context).toString());
								confirmEmailInput.setText(MyApplication.getInstance().get_profileEmail(context).toString());
							}
							// -1 is the stored value for "no mobile", so it is not written into
							// the field.
							if(MyApplication.getInstance().get_profileMobileNumber(context)!=-1)
								phoneInput.setText(""+MyApplication.getInstance().get_profileMobileNumber(context));
							if(MyApplication.getInstance().get_profileCountryId(context)!=-1){
								// fall back to the default country when the saved id is not listed
								int countryPosition = defaultCountryIndex;
								int profileCountryId = MyApplication.getInstance().get_profileCountryId(context);
								for(int ix=0; ix<countryIds.length; ix++){
									if(countryIds[ix]==profileCountryId){
										countryPosition = ix;
										break;
									}
								}
								countrySpinner.setSelection(countryPosition);
							}
							selectedTravellerId = travellers.get(i).getID();
						}
						// Row 0 stores flag 0 under key 0. Other rows store 1 under this tab when
						// isGuestTravellerMatch reports a difference and 0 otherwise.
						if (index == 0) {
							TravellerInfoActivity.tabGuestFlags.put(index, 0);
						}else{
							if (selectedTravellerId != 0) {
								try {
									isGuestTravellerMatchedWithLastDeselected = isGuestTravellerMatch(selectedTravellerId, travellers);
									if (isGuestTravellerMatchedWithLastDeselected) {
										TravellerInfoActivity.tabGuestFlags.put(passengerIndex, 1);
									}else {
										TravellerInfoActivity.tabGuestFlags.put(passengerIndex, 0);
									}
								} catch (Exception e) {

								}
							}
						}

						hideSlider();
						if (radio.getTag() == nameTextView.getTag()) {
							nameTextView.setVisibility(View.GONE);
							radio.setVisibility(View.GONE);
						}
					}
				});
				linearLayoutPax.addView(paxView);
			}
		}else{
			hideSlider();
		}
	}

	/**
	 * Returns the tab to a blank form: fields cleared, default country, male gender, no tab tag,
	 * and the default label built from the type and passengerNumber + 1 (adult 0 becomes the adult
	 * label plus "1").
	 */
	public void resetForm(boolean loadTravellers){
		// Removes the "first#last" entry from passengerNameKeys before the fields are cleared. The key
		// must be built while the old names are still present.
		DataService.getInstance().passengerNameKeys.remove(firstNameInput.getText().toString() + "#" + lastNameInput.getText().toString());
		titleSpinner.setSelection(0);
		firstNameInput.setText("");
		firstNameInput.requestFocus();
		lastNameInput.setText("");
		emailInput.setText("");
		confirmEmailInput.setText("");
		phoneInput.setText("");
		countrySpinner.setSelection(defaultCountryIndex);
		((RadioButton)genderGroup.getChildAt(0)).setChecked(true);
		mmNumberInput.setText("");
		dobText.setText("");
		firstNameInput.requestFocus();
		TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).setTag(null);
		if(passengerType==1)
			TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).setText(getString(R.string.txtadult)+(passengerNumber+1));
		else if(passengerType==2)
			TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).setText(getString(R.string.txtchild)+(passengerNumber+1));
		else if(passengerType==7)
			TravellerInfoActivity.tabLayout.getTabAt(passengerIndex).setText(getString(R.string.infant)+(passengerNumber+1));

		// loadTravellers rebuilds the slider so another saved traveller can be picked; otherwise
		// the slider is only hidden.
		if(loadTravellers)
			loadTravellers();
		else
			hideSlider();
	}

	/**
	 * Copies into the form the saved session record whose passenger type and index match this tab;
	 * the last match wins. A null list or no match leaves the form as it is, and an index that is
	 * not numeric throws.
	 */
	public void populateFromSaved(RealmResults<TravellerRealm> travellerLists){
		if(travellerLists!=null){
			TravellerRealm passengerDetails = null;

			for(int x=0; x< travellerLists.size(); x++){
				if(travellerLists.get(x).getPassengerType()==passengerType){
					if(passengerIndex==Integer.parseInt(travellerLists.get(x).getIndex())){
						passengerDetails = travellerLists.get(x);
					}

				}
			}
			if(passengerDetails!=null){
				// The title is restored only when it appears in the current title list.
				if(indexOfTitle(titles,
						passengerDetails.getTitle().toString()) >= 0)
					titleSpinner
							.setSelection(indexOfTitle(titles,
									passengerDetails.getTitle().toString()));
				firstNameInput.setText(passengerDetails.getFirstName().toString());
				lastNameInput.setText(passengerDetails.getLastName().toString().replace(" ", ""));
				// An id of 0 leaves the tab untagged; any other id tags the tab at the record's
				// own index.
				if(passengerDetails.getId()!=0)
					TravellerInfoActivity.tabLayout.getTabAt(Integer.parseInt(passengerDetails.getIndex())).setTag(passengerDetails.getId());
				if(passengerDetails.getEmail() !=null){
					emailInput.setText(passengerDetails.getEmail().toString());
					confirmEmailInput.setText(passengerDetails.getEmail().toString());
				}
				// A phone of "1" counts as no phone. The country is found by its full label text
				// in countryLabels and is changed only on an exact (case-insensitive) match.
				if(!(passengerDetails.getPhone()==null) && !passengerDetails.getPhone().equals("1") && passengerDetails.getCountry()!= null){
					phoneInput.setText(passengerDetails.getPhone().toString());
					if(indexOfTitle(countryLabels,
							passengerDetails.getCountry().toString()) >= 0)
						countrySpinner
								.setSelection(indexOfTitle(countryLabels,
										passengerDetails.getCountry().toString()));
				}

				// The gender is stored as the enum's ordinal; female checks the second radio button.
				if(passengerDetails.realmGet$gender()==cyraZoTravelerInfo.genderType.FEMALE.ordinal())
					((RadioButton)genderGroup.getChildAt(1)).setChecked(true);
				else
					((RadioButton)genderGroup.getChildAt(0)).setChecked(true);

				// The profile's stored membership number overrides only on the first tab.
				if(MyApplication.getInstance().get_profileMalindoMiles(context)!=null && !MyApplication.getInstance().get_profileMalindoMiles(context).isEmpty() && passengerIndex==0)
					mmNumberInput.setText(MyApplication.getInstance().get_profileMalindoMiles(context));

				// The saved date is checked again against the current journey; a date that no
				// longer fits is cleared, and a failing check shows it unchecked.
				Calendar valueDate = Calendar.getInstance();
				valueDate.setTimeInMillis(passengerDetails.getDateOfBirth().getTime());
				try{
					if(isDobValidForPassengerType(valueDate)){
						dobText.setText(dateFormat.format(passengerDetails.getDateOfBirth().getTime()));
						dobLayout.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
					}else{
						dobText.setText("");
						dobLayout.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
						dobText.setHintTextColor(getResources().getColor(R.color.colorerrortext));
					}
				}catch (Exception e){
					dobText.setText(dateFormat.format(passengerDetails.getDateOfBirth().getTime()));
				}
			}
		}
	}
	//endregion
}
