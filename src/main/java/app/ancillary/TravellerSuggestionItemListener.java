/*
 * Fills the traveller details form from a saved traveller when a name suggestion is clicked. It
 * acts only when the first-name field has text, and it matches the typed name against the
 * suggestions before using the clicked position. The traveller comes from the local database when
 * no profile is logged in, and from TravellerRepository.findTraveller otherwise. Its data fills
 * the tab title, title and country spinners, names, email, phone, gender and date of birth, and
 * the birth date is checked against the passenger type. An exception in these steps is printed,
 * and fields not yet set keep their old values.
 */
package app.ancillary;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.torviro.defaultcon.model.TravellerRealm;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.TravellerInfoActivity;
import com.valrelor.od.app.model.MyApplication;

import app.cart.TravellerRepository;

import java.util.Calendar;

public class TravellerSuggestionItemListener implements AdapterView.OnItemClickListener {
    public final TravellerDetailsFragment screen;

    public TravellerSuggestionItemListener(TravellerDetailsFragment travellerInfo) {
        this.screen = travellerInfo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty first-name field makes the click do nothing.
        if (!this.screen.firstNameInput.getText().toString().equals("")) {
            // get selected item, preferring the suggestion that matches the typed name
            TravellerDetailsFragment travellerInfo = this.screen;
            String selected = travellerInfo.firstNameInput.getText().toString();
            int selectedDropDown = -1;
            if (travellerInfo.suggestions != null) {
                for (int i = 0; i < travellerInfo.suggestions.size(); i++) {
                    String travellerName = travellerInfo.suggestions.get(i);
                    // Stored suggestions join name parts with #, so after replacement "A#B"
                    // matches typed text "a b" ignoring case.
                    travellerName = travellerName.replace("#", " ");
                    if (travellerName.equalsIgnoreCase(selected)) {
                        // The first matching suggestion wins.
                        selectedDropDown = i;
                        break;
                    }
                }
            }
            // Without a match the adapter's clicked position is used, so suggestions must be in
            // the same order as the adapter's items.
            if (selectedDropDown != -1) position = selectedDropDown;

            travellerInfo = this.screen;

            // The raw suggestion string, with its # separators, is the key passed to the
            // repository lookup.
            final String selectedTraveller = travellerInfo.suggestions.get(position);

            if (selectedTraveller != null && !selectedTraveller.isEmpty()) {
                try {

                    TravellerRealm traveller;
                    // Whether a profile is logged in decides the source: the local database
                    // without a login, the repository's findTraveller with one.
                    if (!MyApplication.getInstance().get_profileIsLogin(screen.getActivity())) {
                        traveller = TravellerRepository.getInstance().findTravellerFromDatabase(selectedTraveller);
                    } else
                        traveller = TravellerRepository.getInstance().findTraveller(selectedTraveller);
                    if (traveller != null) {
                        // The tab for this passenger, at passengerIndex, is renamed to the
                        // traveller's first name.
                        TravellerInfoActivity.tabLayout.getTabAt(this.screen.passengerIndex).setText(traveller.getFirstName().toString());

                        // A negative index means the stored title is not in titles, so the spinner
                        // keeps its current selection; the same rule applies to the country below.
                        if (this.screen.indexOfTitle(this.screen.titles,
                                traveller.getTitle().toString()) >= 0) {
                            this.screen.titleSpinner.setSelection(this.screen.indexOfTitle(
                                    this.screen.titles,
                                    traveller.getTitle().toString()));
                        }
                        this.screen.firstNameInput.setText(traveller.getFirstName().toString());
                        // All spaces are removed from the last name, so "van der X" becomes
                        // "vanderX".
                        this.screen.lastNameInput.setText(traveller.getLastName().toString().replace(
                                " ", ""));
                        // Email fills both the email and the confirmation field, so the two match.
                        if (traveller.getEmail() != null) {
                            this.screen.emailInput.setText(traveller.getEmail().toString());
                        }
                        if (traveller.getEmail() != null) {
                            this.screen.confirmEmailInput.setText(traveller.getEmail().toString());
                        }

                        // Phone and country are applied only when both exist; a phone without a
                        // country is skipped.
                        if (!(traveller.getPhone() == null || traveller.getCountry() == null)) {
                            this.screen.phoneInput.setText(traveller.getPhone().toString());
                            if (this.screen.indexOfTitle(this.screen.countryLabels,
                                    traveller.getCountry().toString()) >= 0) {
                                this.screen.countrySpinner.setSelection(this.screen.indexOfTitle(
                                        this.screen.countryLabels,
                                        traveller.getCountry().toString()));
                            }
                        }

                        // A gender stored as FEMALE's ordinal selects the second radio child and any
                        // other the first, so the child order in genderGroup matters.
                        if (traveller.realmGet$gender() == cyraZoTravelerInfo.genderType.FEMALE.ordinal()) {
                            ((RadioButton) this.screen.genderGroup.getChildAt(1)).setChecked(true);
                        } else {
                            ((RadioButton) this.screen.genderGroup.getChildAt(0)).setChecked(true);
                        }
                        // The date of birth is moved into a Calendar for the passenger-type check.
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.setTimeInMillis(traveller.getDateOfBirth().getTime());
                        try {
                            // A valid birth date is shown formatted on the normal background; an
                            // invalid one is cleared, and the field gets error colours for its
                            // background and hint.
                            if (this.screen.isDobValidForPassengerType(selectedDate)) {
                                this.screen.dobText.setText(this.screen.dateFormat.format(
                                        Long.valueOf(traveller.getDateOfBirth().getTime())));
                                this.screen.dobLayout.setBackgroundColor(this.screen.getResources().getColor(R.color.colorTabBg));
                            } else {
                                this.screen.dobText.setText("");
                                this.screen.dobLayout.setBackgroundColor(this.screen.getResources().getColor(R.color.colorerrorbg));
                                this.screen.dobText.setHintTextColor(this.screen.getResources().getColor(R.color.colorerrortext));


                            }
                        } catch (Exception e) {
                            // If the check throws, the date is still shown, and the background is
                            // left unchanged.
                            this.screen.dobText.setText(this.screen.dateFormat.format(
                                    Long.valueOf(traveller.getDateOfBirth().getTime())));

                        }


                        // The profile's membership number fills mmNumberInput only for the first
                        // passenger, at index 0, and only when it is non-empty.
                        if (MyApplication.getInstance().get_profileMalindoMiles(screen.context) != null
                                && !MyApplication.getInstance().get_profileMalindoMiles(screen.context).isEmpty() && this.screen.passengerIndex == 0) {
                            this.screen.mmNumberInput.setText(MyApplication.getInstance().get_profileMalindoMiles(screen.context));
                        }

                        // Hides the soft keyboard, using the first-name field's window token, once
                        // the form is filled.
                        InputMethodManager imm = (InputMethodManager) this.screen.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(this.screen.firstNameInput.getWindowToken(), 0);

                    }
                } catch (Exception e2) {
                    // Failures such as a null field on the traveller or a missing tab are printed
                    // here, and the click then ends.
                    e2.printStackTrace();
                }
            }
        }

    }
}
