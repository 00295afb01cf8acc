/*
 * Shows and edits one passenger's check-in details: name, gender, date of birth, passport number,
 * expiry, issuing and resident country, and a membership number. onCreateView finds the views,
 * builds a sorted country list from the database configs, loads it into both country spinners and
 * then calls bindTraveler. bindTraveler fills the form from
 * PassengerDetailOLCIActivity.travelers[passengerIndex] and locks the fields the traveler record
 * already holds, so passengerIndex has to be set before the view is created. The two date pickers
 * report back through setBounds and onDateSet, and the static isDobPicking flag decides which date
 * field onDateSet writes. buildPassportInfo and buildExtraParams then read the form back,
 * resolving spinner positions through countryIds.
 */
package app.ancillary;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoDocumentInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.PassengerDetailOLCIActivity;
import com.valrelor.od.app.utility.AppLogger;
import app.callback.TripleIntCallback;
import app.cart.DataService;
import app.config.CommonHelper;
import app.helpers.AppHelpers;
import app.ui.adapter.DisplayArrayAdapter;
import app.widgets.DatePickerDialog;
import app.widgets.DatePickerDialogFragment;
import app.widgets.DatePickerHost;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener and as the receiver for both date callbacks, setBounds and
 * onDateSet, so each picker and clickable row reports back to this one instance.
 */
public class PassengerFormFragment extends Fragment implements View.OnClickListener,DatePickerHost.DatePickerCallback, TripleIntCallback {

    public View rootView;
    public LinearLayout llFlyer;
    public LinearLayout llPassport;
    public TextView paxName;
    public LinearLayout llPassportContainer;
    public TextView txtInfile;
    /**
     * Position of this passenger in PassengerDetailOLCIActivity.travelers. It is also the value
     * searched for in the pager adapter's tabTypes to find this passenger's tab. It defaults to 0.
     */
    public int passengerIndex;
    /**
     * Display names for the spinners, in sorted country order. countryNames[i] and countryIds[i]
     * always describe the same country.
     */
    public String[] countryNames;
    public int[] countryIds;
    public RadioGroup rgPaxType, rgGender;
    public RadioButton  rbtnMale, rbtnFemale, rbuttonFemale,
            rbuttonMale;
    /**
     * Static, so it is shared by every passenger form. bindTraveler sets it to true when gender is
     * unknown while online, or when the date of birth is missing. This class never sets it back to
     * false.
     */
    public static boolean needsDetails;
    public boolean isMale;
    public ImageView imgFFnumber;
    public Context context;

    /**
     * Static flag that onDateSet reads to choose between the date-of-birth and expiry fields. This
     * class only ever assigns false, just before it opens the expiry picker.
     */
    public static boolean isDobPicking = false;

    public LinearLayout llDob, llExpDt, llPaxType, llMalindoMiles;

    public ImageView imgPlusPassport, imgClearMM;
    public TextView paxDob, paxExpDate, txtMMValue;
    public EditText mmnumberEET;
    public Spinner spinnerResidentCountry;
    public Spinner spinnerIssuingCountry;
    public EditText edPassportNumber;
    /**
     * Spinner positions into countryIds. They start at 0, move to Malaysia when that country is
     * found, and are then overridden by the traveler's first document. buildPassportInfo uses them
     * to pick the nationality and issuing configs.
     */
    public int residentIndex = 0;
    public int issuingIndex = 0;
    public DisplayArrayAdapter countryAdapter;
    public SimpleDateFormat simpleDateFormat;
    /**
     * Date the expiry picker opens at. It is set to now when the view is created and moved by
     * onDateSet, so the picker reopens at the last chosen date.
     */
    public Calendar expiryCalendar = null;

    /**
     * Set to true in offline mode whether or not a membership number exists. While it is true,
     * toggling the membership row in onClick leaves the imgFFnumber arrow unchanged.
     */
    public boolean isMMNumberLocked = false;
    @Override
    public void onAttach(Context context) {
        AppLogger.d("com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo", "onAttach");
        super.onAttach(context);
        // Kept for the country adapter built later in onCreateView.
        this.context = context;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        mProfileTravelerInfo.genderType male = mProfileTravelerInfo.genderType.MALE;

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_passenger_olci, null);
        // Every view reference below comes from this freshly inflated layout. All later methods
        // assume onCreateView has run and these fields are non-null.
        paxName = (TextView) rootView.findViewById(R.id.txtName);
        txtMMValue = (TextView) rootView.findViewById(R.id.txtMMValue);
        paxDob = (TextView) rootView.findViewById(R.id.txtDob);
        paxExpDate = (TextView) rootView.findViewById(R.id.txtExpDt);
        txtInfile = (TextView) rootView.findViewById(R.id.txtInfile);
        rgPaxType = (RadioGroup) rootView.findViewById(R.id.rgPaxType);
        rbuttonMale = (RadioButton) rootView.findViewById(R.id.rbuttonmale);
        rbuttonFemale = (RadioButton) rootView.findViewById(R.id.rbuttonfemale);
        rgGender = (RadioGroup) rootView.findViewById(R.id.rgGender);
        rbtnMale = (RadioButton) rootView.findViewById(R.id.rbmale);
        rbtnFemale = (RadioButton) rootView.findViewById(R.id.rbfemale);
        llDob = (LinearLayout) rootView.findViewById(R.id.llDob);
        llExpDt = (LinearLayout) rootView.findViewById(R.id.llExpDt);
        llFlyer = (LinearLayout) rootView.findViewById(R.id.llFlyer);
        llPassport = (LinearLayout) rootView.findViewById(R.id.llPassport);
        llPaxType = (LinearLayout) rootView.findViewById(R.id.llPaxType);
        llMalindoMiles = (LinearLayout) rootView.findViewById(R.id.llMalindoMiles);
        llPassportContainer = (LinearLayout) rootView.findViewById(R.id.llPassportContainer);
        spinnerResidentCountry = (Spinner) rootView.findViewById(R.id.spinnerResidentCountry);
        spinnerIssuingCountry = (Spinner) rootView.findViewById(R.id.spinnerIssuingCountry);
        edPassportNumber = (EditText) rootView.findViewById(R.id.edPassportNumber);
        mmnumberEET = (EditText) rootView.findViewById(R.id.edMMnumber);
        imgFFnumber = (ImageView) rootView.findViewById(R.id.imgFFnumber);
        imgPlusPassport = (ImageView) rootView.findViewById(R.id.imgPassport);
        imgClearMM = (ImageView) rootView.findViewById(R.id.imgClear);

        // Limits typing to 12 characters. showFieldValidity separately checks the
        // passport_number_min and passport_number_max resources, so the larger of this cap and
        // that maximum bounds what can pass.
        edPassportNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(

                12)});
        // Uses the current time, so the first expiry picker opens at today.
        expiryCalendar =  Calendar.getInstance(Locale.getDefault());

        // Every view registered here goes to onClick, which tells them apart by view id.
        llDob.setOnClickListener(this);
        llExpDt.setOnClickListener(this);
        imgFFnumber.setOnClickListener(this);
        imgPlusPassport.setOnClickListener(this);
        llPassport.setOnClickListener(this);
        txtMMValue.setOnClickListener(this);
        imgClearMM.setOnClickListener(this);
        // Each helper listener is given this fragment so it can reach the fields above.
        rgPaxType.setOnCheckedChangeListener(new TitleCheckedListener(this));
        rgGender.setOnCheckedChangeListener(new GenderCheckedListener(this));
        spinnerIssuingCountry.setOnItemSelectedListener(new PaxTitleSelectedListener(this));
        spinnerResidentCountry.setOnItemSelectedListener(new CountrySelectedListener(this));
        paxExpDate.addTextChangedListener(new PassportTextWatcher(this));
        edPassportNumber.addTextChangedListener(new NameTextWatcher(this));
        edPassportNumber.setOnFocusChangeListener(new NameFocusListener(this));

        mmnumberEET.addTextChangedListener(new DateTextWatcher(this));
        mmnumberEET.setOnFocusChangeListener(new DateFocusListener(this));
        // Day/month/year pattern in an English locale. bindTraveler uses it to show stored dates,
        // and the same pattern is parsed again by showDobPicker and buildPassportInfo.
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        // SparseArray keeps entries in ascending key order, so valueAt(0) is the config with the
        // smallest key.
        SparseArray<cyraZoCountryConfig> countryConfigMap = cyraZoCountryConfig.produceAll(DataService.getInstance().database.database);
        // The "system" entry is dropped only when it is the first value in the array, and
        // valueAt(0) throws on an empty map.
        if (countryConfigMap.valueAt(0).getName().equalsIgnoreCase("system")) {
            countryConfigMap.removeAt(0);
        }
        // Both arrays are sized after the optional removal, giving one slot per remaining country.
        countryNames = new String[countryConfigMap.size()];
        countryIds = new int[countryConfigMap.size()];

        List<cyraZoCountryConfig> retailCountryConfigCollection = new ArrayList<cyraZoCountryConfig>(
                countryConfigMap.size());
        cyraZoCountryConfig defaultCountryConfig = null;
        // Copies every config into a list and remembers the one whose name exactly equals the
        // localized malaysia string. This match is case-sensitive, unlike the "system" check, and
        // if two entries match, the last one wins.
        for (int loopCount = 0; loopCount < countryConfigMap.size(); loopCount++) {
            retailCountryConfigCollection.add(countryConfigMap.valueAt(loopCount));
            if (retailCountryConfigCollection.get(loopCount).getName().equals(getString(R.string.
                    malaysia))) {
                defaultCountryConfig = countryConfigMap.valueAt(loopCount);
            }
        }
        // Sorting happens before any index is taken, so every index stored later refers to this
        // sorted order and not to the SparseArray order.
        Collections.sort(retailCountryConfigCollection, new
                CountryNameComparator3(this));
        // If Malaysia was found, both spinners default to its sorted position. Otherwise they stay
        // at 0, the first country after sorting.
        if (defaultCountryConfig != null && retailCountryConfigCollection.contains
                (defaultCountryConfig)) {
            issuingIndex = retailCountryConfigCollection.indexOf(defaultCountryConfig);
            residentIndex = retailCountryConfigCollection.indexOf(defaultCountryConfig);
        }
        // Builds the spinner labels through the AppHelpers and CommonHelper formatting calls, and
        // stores the matching id at the same index so a spinner position maps straight to a
        // country id.
        for (int loopCount = 0; loopCount < retailCountryConfigCollection.size(); loopCount++) {
            String text = retailCountryConfigCollection.get(loopCount).getName();
            StringBuilder sb = new StringBuilder();
            countryNames[loopCount] = CommonHelper.getInstance().toTitleCase(AppHelpers.appendUpperSubstring(text, 0, 1, sb, 1));
            countryIds[loopCount] = retailCountryConfigCollection.get(loopCount).getID();
        }
        // A single adapter backs both spinners, so they always list the same countries in the same
        // order.
        countryAdapter = new DisplayArrayAdapter(context, R.layout
                .display_list_item, countryNames);
        countryAdapter.setDropDownViewResource(R.layout.display_list_item);
        spinnerResidentCountry.setAdapter(countryAdapter);
        // The drop-down is sized from the display width divided by 1.2; for example, a
        // 1080-pixel-wide display gives 900 pixels.
        spinnerResidentCountry.setDropDownWidth((int) (getActivity().getWindowManager().
                getDefaultDisplay().getWidth() / 1.2));
        // This is only the default selection. bindTraveler selects residentIndex and issuingIndex
        // again at its end.
        spinnerResidentCountry.setSelection(residentIndex);
        spinnerIssuingCountry.setAdapter(countryAdapter);
        spinnerIssuingCountry.setDropDownWidth((int) (getActivity().getWindowManager().
                getDefaultDisplay().getWidth() / 1.2));
        spinnerIssuingCountry.setSelection(issuingIndex);
        // Domestic trips hide the passport header row; all other trips show it.
        if (DataService.getInstance().domesticTrip) {
            llPassport.setVisibility(View.GONE);
        } else {
            llPassport.setVisibility(View.VISIBLE);
        }

        // Has to run after the spinners and countryIds are ready, because binding looks up
        // countries by id and selects spinner positions.
        bindTraveler();

        return rootView;
    }

    /**
     * Reports only whether a field is non-empty and changes no styling. The codes are 0 for
     * passport number, 1 for expiry date and 2 for membership number; any other code returns true.
     */
    public boolean isFieldFilled(int field) {
        switch (field) {
            case 0:
                if (edPassportNumber.getText() == null || edPassportNumber.getText().toString().isEmpty())
                    return false;
                break;
            case 1:
                if (paxExpDate == null || paxExpDate.getText().toString().length() <= 0)
                    return false;

                break;

            case 2:
                if (mmnumberEET.getText() == null || mmnumberEET.getText().toString().isEmpty())
                    return false;
                break;


        }
        return true;
    }

    /**
     * Fills the form from the traveler at passengerIndex. Fields that already hold a value are
     * disabled and dimmed, and fields still missing are left editable.
     */
    public void bindTraveler() {

        // One try covers the whole binding. Any exception is printed, and every step after the
        // failing one is skipped, so the form can be left partly filled.
        try {
            // A null entry in the shared travelers array leaves the form at the defaults set in
            // onCreateView.
            cyraZoTravelerInfo t = PassengerDetailOLCIActivity.travelers[passengerIndex];
            if (t != null) {

                // passengerIndex is boxed and searched for in tabTypes to find this passenger's
                // tab, which is then labelled with the first name.
                PassengerDetailOLCIActivity.tabLayout.getTabAt(PassengerDetailOLCIActivity.pagerAdapter.tabTypes.indexOf(passengerIndex)).setText(t.getFirstName());
                if (t.getDocuments() != null && t.getDocuments().length > 0) {
                    // Takes the nationality of the first document only. Its matching position
                    // becomes both the resident and the issuing index, and the last match wins if
                    // an id repeats.
                    int countryId = t.getDocuments()[0].getNationality().getID();
                    for (int count = 0; count < countryIds.length; count++) {
                        if (countryId == countryIds[count]) {
                            residentIndex = count;
                            issuingIndex = count;
                        }
                    }
                }

                paxName.setText(getResources().getString(R.string.lbl_name) + " " +
                        t.getFirstName() + " " + t.getLastName());
                paxName.setEnabled(false);
                paxName.setClickable(false);
                // In offline mode the passenger type row is hidden and the membership number is
                // locked, whether or not one exists.
                if (DataService.getInstance().offlineMode) {
                    llPaxType.setVisibility(View.GONE);

                    // An external id containing '#' shows only its second segment; for example
                    // "OD#12345678901" shows "12345678901", the same form buildExtraParams
                    // produces. An id without '#' is shown whole.
                    if (t.getExternalId() != null && t.getExternalId().length() > 0) {
                        isMMNumberLocked = true;
                        String[] mmumber=t.getExternalId().split("#");
                        if(mmumber!=null && mmumber.length>1){
                            mmnumberEET.setText(mmumber[1]);
                            txtMMValue.setText(mmumber[1]);
                        }
                        else {
                            mmnumberEET.setText(t.getExternalId());
                            txtMMValue.setText(t.getExternalId());
                        }

                    } else
                    {
                        txtMMValue.setText("Add");
                        isMMNumberLocked = true;
                    }

                    // Infants lose the membership row, but only in this offline branch.
                    if (t.getPassengerType() == cyraZoPassengerInfo.TYPES.INFANT) {
                        llMalindoMiles.setVisibility(View.GONE);
                    }
                    // When the first document is a passport, the passport fields start collapsed
                    // with the in-file marker and a down arrow. onClick treats a down arrow as
                    // collapsed and an up arrow as expanded.
                    if (t.getDocuments() != null && t.getDocuments().length > 0 &&
                            t.getDocuments()[0].getDcumentType().equals(cyraZoDocumentInfo.TYPES.PASSPORT)) {
                        llPassportContainer.setVisibility(View.GONE);
                        txtInfile.setVisibility(View.VISIBLE);
                        imgPlusPassport.setVisibility(View.VISIBLE);
                        imgPlusPassport.setImageResource(R.mipmap.down_arrow);
                    } else {
                        llPassportContainer.setVisibility(View.VISIBLE);
                        txtInfile.setVisibility(View.GONE);
                        imgPlusPassport.setImageResource(R.mipmap.up_arrow);
                    }
                } else {
                    // Online, the passport fields always start expanded and the membership row is
                    // shown whether or not an external id exists.
                    llPassportContainer.setVisibility(View.VISIBLE);
                    if (t.getExternalId() != null && t.getExternalId().length() > 0) {

                        String[] mmumber=t.getExternalId().split("#");

                        if(mmumber!=null && mmumber.length>1){
                            txtMMValue.setText(mmumber[1]);

                        }
                        else
                            txtMMValue.setText(t.getExternalId());

                        llFlyer.setVisibility(View.VISIBLE);
                    } else {
                        txtMMValue.setText("");
                        llFlyer.setVisibility(View.VISIBLE);
                    }
                }


                if (t.getPassengerType() == cyraZoPassengerInfo.TYPES.ADULT && t.getGender() == cyraZoTravelerInfo.genderType.FEMALE)
                    rgPaxType.getChildAt(1);
                else if (t.getPassengerType() == cyraZoPassengerInfo.TYPES.ADULT && t.getGender() == cyraZoTravelerInfo.genderType.MALE)
                    rgPaxType.getChildAt(0);
                else if (t.getPassengerType() == cyraZoPassengerInfo.TYPES.CHILD)
                    rgPaxType.getChildAt(2);

                // The passenger type row appears only online, and only when gender is unknown,
                // which also marks the form as needing details.
                if (DataService.getInstance().offlineMode) {
                    llPaxType.setVisibility(View.GONE);
                } else {
                    if (t.getGender() == cyraZoTravelerInfo.genderType.UNKNOWN) {
                        llPaxType.setVisibility(View.VISIBLE);
                        needsDetails = true;
                    } else {
                        llPaxType.setVisibility(View.GONE);
                    }
                }

                // With unknown gender, a default comes from the title and both gender buttons stay
                // usable. With known gender, both buttons are disabled and drawn at half opacity.
                if (t.getGender() == cyraZoTravelerInfo.genderType.UNKNOWN) {
                    selectGenderFromTitle(t);
                    rgGender.getChildAt(0).setEnabled(true);
                    rgGender.getChildAt(0).setClickable(true);
                    rgGender.getChildAt(1).setEnabled(true);
                    rgGender.getChildAt(1).setClickable(true);
                } else {

                    rgGender.getChildAt(0).setEnabled(false);
                    rgGender.getChildAt(0).setClickable(false);
                    rgGender.getChildAt(0).setAlpha(.5f);
                    rgGender.getChildAt(1).setEnabled(false);
                    rgGender.getChildAt(1).setClickable(false);
                    rgGender.getChildAt(1).setAlpha(.5f);
                }
                // Child 1 of rgGender is female and child 0 is male. For unknown gender, whatever
                // selectGenderFromTitle chose is left in place.
                if (t.getGender() == cyraZoTravelerInfo.genderType.FEMALE) {
                    ((RadioButton) rgGender.getChildAt(1)).setChecked(true);
                } else if (t.getGender() == cyraZoTravelerInfo.genderType.MALE) {
                    ((RadioButton) rgGender.getChildAt(0)).setChecked(true);
                }

                // A stored date of birth is shown and locked. A missing one leaves the row
                // clickable so onClick can open the picker, and it marks the form as needing
                // details.
                if (t.getDob() != null) {
                    paxDob.setText(simpleDateFormat.format(t.getDob().getTime()));
                    paxDob.setEnabled(false);
                    paxDob.setClickable(false);
                    paxDob.setAlpha(.5f);
                    llDob.setAlpha(.5f);
                    llDob.setEnabled(false);
                    llDob.setClickable(false);
                } else {
                    llDob.setEnabled(true);
                    llDob.setClickable(true);
                    paxDob.setEnabled(true);
                    paxDob.setClickable(true);
                    needsDetails = true;
                }

                // The expiry date has its own try, so a failure there still lets the passport
                // number and countries below be filled and locked.
                if (t.getDocuments() != null && t.getDocuments().length > 0) {
                    try
                    {
                        if(t.getDocuments()[0].getExpiryDate()!=null) {
                            paxExpDate.setText(simpleDateFormat.format(t.getDocuments()[0].getExpiryDate().getTime()));
                            paxExpDate.setEnabled(false);
                            paxExpDate.setClickable(false);
                            paxExpDate.setAlpha(.5f);
                            llExpDt.setAlpha(.5f);
                            llExpDt.setEnabled(false);
                            llExpDt.setClickable(false);
                        }}
                    catch (Exception ev)
                    {
                        ev.printStackTrace();
                    }
                    edPassportNumber.setText(t.getDocuments()[0].getDocumentNumber());
                    edPassportNumber.setEnabled(false);
                    edPassportNumber.setClickable(false);
                    edPassportNumber.setAlpha(.5f);

                    // The index must be above 0 to take effect, so both -1 (not found) and
                    // position 0 leave the spinner editable and keep the earlier selection.
                    int index = this.findCountryIndex(t.getDocuments()[0].getIssueingCountry().getID());
                    if (index > 0)
                    {
                        // Only the issuing index is updated here. The resident index was already
                        // set from the nationality loop near the top of this method.
                        issuingIndex = index;
                        spinnerIssuingCountry.setSelection(index);
                        spinnerIssuingCountry.setEnabled(false);
                        spinnerIssuingCountry.setClickable(false);
                        spinnerIssuingCountry.setAlpha(.5f);
                    }
                    index = this.findCountryIndex(t.getDocuments()[0].getNationality().getID());
                    if (index > 0) {
                        spinnerResidentCountry.setSelection(index);
                        spinnerResidentCountry.setEnabled(false);
                        spinnerResidentCountry.setClickable(false);
                        spinnerResidentCountry.setAlpha(.5f);
                    }
                }
                // These run last. The resident index comes from the first document's nationality in
                // the loop above and the issuing index from its issuing country when found; if no
                // document matched, both stay at Malaysia or 0.
                spinnerResidentCountry.setSelection(residentIndex);
                spinnerIssuingCountry.setSelection(issuingIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search over countryIds that returns the first matching position, or -1 when the id is
     * absent.
     */
    public final int findCountryIndex(int countryId) {
        int index = -1;
        for (int count = 0; count < this.countryIds.length; count++)
        {
            if (countryId == this.countryIds[count])
            {
                return count;
            }
        }
        return index;
    }

    /**
     * Matches titles ignoring case. Mrs and Ms check female (child 1); Mr, Mstr and any other
     * non-empty title check male (child 0). A null or empty title changes nothing.
     */
    public final void selectGenderFromTitle(cyraZoTravelerInfo traveler) {
        String title = traveler.getTitle();
        if (title != null && !title.isEmpty()) {
            if (title.equalsIgnoreCase("Mrs") || title.equalsIgnoreCase("Ms")) {
                ((RadioButton) rgGender.getChildAt(1)).setChecked(true);
            } else if (title.equalsIgnoreCase("Mr") || title.equalsIgnoreCase("Mstr")) {
                ((RadioButton) rgGender.getChildAt(0)).setChecked(true);
            } else {
                ((RadioButton) rgGender.getChildAt(0)).setChecked(true);
            }
        }
    }

    @Override
    public void onPause() {
        // Marks the lifecycle call as handled without running the base implementation
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void showExpiryDatePicker()
    {
        Calendar calendar = Calendar.getInstance();
        // Expiry dates can be picked up to ten years from now. The picker opens at expiryCalendar,
        // and today is its minimum.
        calendar.add(Calendar.YEAR, 10);

        // The minimum and maximum are passed as epoch milliseconds: now, and now plus ten years.
        DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(expiryCalendar.get(Calendar.YEAR),
                expiryCalendar.get(Calendar.MONTH), expiryCalendar.get(Calendar.DAY_OF_MONTH), Calendar.getInstance().getTimeInMillis(),calendar.getTimeInMillis());

        // The listener is set before the dialog is shown, so onDateSet of this fragment receives
        // the result. The dialog is shown through the activity's static fragment manager.
        datePickerDialogFragment.listener = this;
        datePickerDialogFragment.show(PassengerDetailOLCIActivity.fragmentManager, null);

    }

    /**
     * Opens the picker at the date currently shown, parsed as day/month/year, or at today when the
     * text is empty. Unparseable text throws ParseException, which onClick catches, and then no
     * picker is shown.
     */
    public void showDobPicker(String date) throws ParseException {

        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy",
                Locale.ENGLISH);
        if (!TextUtils.isEmpty(date)) {
            calendar.setTime(formatter.parse(date));
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(year, month, day, getActivity(), this);
        datePickerDialog.show();
    }

    /**
     * Builds a passport document from the current form. The nationality and issuing country
     * configs are looked up by the ids at residentIndex and issuingIndex. The number is taken as
     * typed, and the expiry is parsed from day/month/year text.
     */
    public cyraZoDocumentInfo buildPassportInfo() {

        cyraZoCountryConfig nationality = cyraZoCountryConfig.produceConfig(countryIds[residentIndex], DataService.getInstance().database.database);
        cyraZoCountryConfig issuedCountry = cyraZoCountryConfig.produceConfig(countryIds[issuingIndex], DataService.getInstance().database.database);
        cyraZoDocumentInfo.TYPES docType = cyraZoDocumentInfo.TYPES.PASSPORT;
        String docNumber = edPassportNumber.getText().toString();
        String passportExp = paxExpDate.getText().toString();
        DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        java.util.Date utilDateExp = null;
        Date sqlDateExp = null;
        // A parse failure, such as an empty expiry field, is swallowed. The expiry then stays null
        // and is passed to the document that way.
        try {
            utilDateExp = simpleDateFormat.parse(passportExp);

        } catch (Exception e) {

        }

        if (utilDateExp != null) {
            long dt = utilDateExp.getTime();
            sqlDateExp = new Date(dt);

            // Formats through java.sql.Date.toString as year-month-day and parses that text back,
            // which yields a date at local midnight of the same day.
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date parsed = formatter.parse(sqlDateExp.toString());
                long dtt = parsed.getTime();
                sqlDateExp = new Date(dtt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The third constructor argument is passed as null. The document type is always passport,
        // whatever the trip type.
        return new cyraZoDocumentInfo(docType, docNumber, null, sqlDateExp, nationality,
                issuedCountry);
    }

    /**
     * Validates one field and paints it: error colours when invalid, theme colours when valid. The
     * codes match isFieldFilled, and code 3 adds date of birth. Any other code returns true and
     * paints nothing.
     */
    public boolean showFieldValidity(int field) {
        switch (field) {
            case 0:
                // The passport length must fall within the passport_number_min and
                // passport_number_max integer resources, measured by AppHelpers.getTextLength.
                if (edPassportNumber.getText() == null || edPassportNumber.getText().toString() == null || AppHelpers.getTextLength(edPassportNumber) < getResources().getInteger(R.integer.passport_number_min) || AppHelpers.getTextLength(edPassportNumber) > getResources().getInteger(R.integer.passport_number_max)) {
                    edPassportNumber.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    edPassportNumber.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                    return false;
                } else {
                    edPassportNumber.setTextColor(getResources().getColor(R.color.colortheme));
                    edPassportNumber.setHintTextColor(getResources().getColor(R.color.colortheme));
                    edPassportNumber.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
                    return true;
                }

            case 1:
                if (paxExpDate == null || paxExpDate.getText().toString().length() <= 0) {
                    llExpDt.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                    paxExpDate.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    return false;
                } else {
                    paxExpDate.setTextColor(getResources().getColor(R.color.colortheme));
                    paxExpDate.setHintTextColor(getResources().getColor(R.color.colortheme));
                    llExpDt.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
                    return true;
                }

            case 2:
                // The membership number must be 11 or 12 characters: 10 fails and 12 passes.
                // Errors are painted on the llFlyer row, not on the field.
                if (mmnumberEET == null || AppHelpers.getTextLength(mmnumberEET) < 11 || AppHelpers.getTextLength(mmnumberEET) > 12) {
                    mmnumberEET.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    llFlyer.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                    return false;
                } else {
                    mmnumberEET.setTextColor(getResources().getColor(R.color.colortheme));
                    mmnumberEET.setHintTextColor(getResources().getColor(R.color.colortheme));
                    llFlyer.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
                    return true;
                }
            case 3:
                if (paxDob == null || paxDob.getText().toString().length() <= 0) {
                    llDob.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                    paxDob.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    return false;
                } else {
                    paxDob.setTextColor(getResources().getColor(R.color.colortheme));
                    paxDob.setHintTextColor(getResources().getColor(R.color.colortheme));
                    llDob.setBackgroundColor(getResources().getColor(R.color.colorTabBg));
                    return true;
                }
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. The membership pair and the passport pair share cases, so either
        // view of a pair toggles the same section.
        switch (v.getId()) {
            // Opens the date-of-birth picker preset to the date already shown.
            case R.id.llDob: {
                String date = paxDob.getText().toString();
                try {
                    showDobPicker(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            break;
            // Clears the flag before opening the expiry picker, so onDateSet writes to the expiry
            // field.
            case R.id.llExpDt:
                try {
                    isDobPicking = false;
                    showExpiryDatePicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Toggles the membership row. The arrow follows the row only while the number is
            // unlocked: up when expanded, down when collapsed.
            case R.id.imgFFnumber:
            case R.id.txtMMValue:
                if (llFlyer.getVisibility() == View.VISIBLE) {
                    llFlyer.setVisibility(View.GONE);
                    if(!isMMNumberLocked)
                        imgFFnumber.setImageResource(R.mipmap.down_arrow);
                } else {
                    llFlyer.setVisibility(View.VISIBLE);
                    if(!isMMNumberLocked)
                        imgFFnumber.setImageResource(R.mipmap.up_arrow);
                }
                break;
            // Toggles the passport fields with the same arrow rule, always, whatever the lock
            // state.
            case R.id.imgPassport:
            case R.id.llPassport:
                if (llPassportContainer.getVisibility() == View.VISIBLE) {
                    llPassportContainer.setVisibility(View.GONE);
                    imgPlusPassport.setImageResource(R.mipmap.down_arrow);
                } else {
                    llPassportContainer.setVisibility(View.VISIBLE);
                    imgPlusPassport.setImageResource(R.mipmap.up_arrow);
                }
                break;
            // Clears only the editable number; txtMMValue keeps its text.
            case R.id.imgClear:
                mmnumberEET.setText("");
                break;
        }
    }

    /**
     * Builds a date from the three values on the current calendar, using Calendar's zero-based
     * month, and writes it to the date-of-birth field. It then revalidates field 3 so any earlier
     * error colouring is cleared.
     */
    @Override
    public void setBounds(int dayOfMonth, int monthOfYear, int year) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, monthOfYear);
        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        paxDob.setText(simpleDateFormat.format(newDate.getTime()));
        showFieldValidity(3);

    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // Mutates the shared expiryCalendar, so the next expiry picker opens at this date.
        expiryCalendar.set(Calendar.YEAR, year);
        expiryCalendar.set(Calendar.MONTH, month);
        expiryCalendar.set(Calendar.DAY_OF_MONTH, day);
        // The shared flag picks the target field; neither branch revalidates it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        if(isDobPicking)
            paxDob.setText(simpleDateFormat.format(expiryCalendar.getTime()));
        else
            paxExpDate.setText(simpleDateFormat.format(expiryCalendar.getTime()));
    }

    /**
     * Collects the extra passenger values: the date-of-birth text as shown, a numeric gender code
     * and the external id.
     */
    public HashMap<String, Object> buildExtraParams()
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dob", paxDob.getText().toString());
        // Gender is read from rbtnMale, which belongs to rgGender: 1 is male and
        // 2 is anything else.
        if(rbtnMale.isChecked())
            isMale =  true;
        else
            isMale = false;
        if(isMale)
            map.put("gender", 1);
        else
            map.put("gender", 2);
        // Also repaints the membership field. A valid 11 or 12 character number becomes "OD#" plus
        // the text, for example "OD#12345678901", which bindTraveler later splits on '#'. Anything
        // else sends an empty string.
        if (showFieldValidity(2) ){
            mmnumberEET.getText();
            map.put("external-id","OD#" + mmnumberEET.getText());
        }
        else
        {
            map.put("external-id","");
        }

        return map;

    }



}
