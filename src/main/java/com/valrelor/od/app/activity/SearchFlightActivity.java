/*
 * Runs the flight search form: it gathers origin, destination, dates and passenger counts for
 * one-way, return or multi-city trips and starts a search on the planner client, whose replies
 * come back to the processResponse overloads here. Location and date pickers are separate
 * activities whose results return through onActivityResult by request code. Form state lives
 * partly in static fields, which initViews resets, and partly in shared singletons, many of whose
 * DataService fields onResume clears before a new search. Each multi-city leg is an inflated row
 * found by an increasing view tag and keeps its chosen date as epoch millis in a hidden text view.
 */
package com.valrelor.od.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviro.defaultcon.model.RecentSearchHistoryRealm;
import com.torviro.defaultcon.model.RecentSearchJourneysRealm;
import com.torviro.defaultcon.model.SearchRestoreRealm;
import com.valrelor.od.app.model.TimerIntentService;
import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.config.CommonHelper;
import app.config.NetworkUtils;
import app.listeners.ResultCallback;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.cart.MPointResponseHandler;
import app.cart.CyrazoManager;
import app.cart.RealmHolder;
import app.cart.RecentSearchManager;
import app.cart.SearchCriteria;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.cache.database.Database;
import app.helpers.AppHelpers;
import app.listeners2.DismissDialogClickListener;
import app.listeners2.SearchFlightClearClickListener;
import app.listeners2.SearchFlightClickListener;
import app.listeners2.SearchFlightClickListener2;
import app.listeners2.SearchFlightMultiCityClickListener;
import app.listeners2.SearchFlightRefreshRunnable;
import app.listeners2.SearchFlightResetClickListener;
import app.listeners2.SearchFlightRunnable;
import app.listeners2.SearchFlightTextWatcher;
import app.boarding.NavigationMenu;

import io.realm.Realm;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import io.realm.RealmResults;

/**
 * Implements ResultCallback so the planner client can report back here. Of its many
 * processResponse overloads, the journey-array one opens a results screen and the error ones show
 * an error screen or promo alerts; the rest have empty bodies. As a View.OnClickListener, it
 * routes the single-journey form's taps through onClick by view id.
 */
public class SearchFlightActivity extends Activity implements View.OnClickListener, ResultCallback {
    /**
     * Reset to true in onResume; it is not read in this class.
     */
    public static boolean isTabSwitchAllowed = true;
    /**
     * Passenger counts shared as statics. The picker logic in adjustPaxCount keeps adults between
     * 1 and 9, adults plus children at most 9, and infants at most 3 and at most the adult count.
     * initViews resets them to 1, 0 and 0, and history replay writes stored values straight in.
     */
    public static int adultCount = 1;
    public static int childCount = 0;
    public static int infantCount = 0;
    /**
     * Set by the tab listener and by history replay; when true, startSearch adds a second leg with
     * origin and destination reversed.
     */
    public static boolean isReturnJourney = true;
    /**
     * True while the multi-city tab drives the form; it switches onClick, onActivityResult and the
     * journey callback to the per-row paths.
     */
    public static boolean isMultiCity = false;
    /**
     * Static so the row listeners and validators all reach the same container. Rows inside it are
     * looked up by their integer tag, not by their position.
     */
    public static LinearLayout multiCityContainer;
    /**
     * Source of row tags: each addMultiCityJourney pre-increments it, so the first row gets tag 1.
     * Within this class it is only incremented, so tags of removed rows are not reused and later
     * rows can skip numbers.
     */
    public static int multiCityViewCounter = 0;
    public static int multiCityIdSeed = 0;
    /**
     * When set, onResume selects the multi-city tab once and then clears the flag.
     */
    public static boolean isRestoringFromHistory = false;

    public static boolean isSearchInProgress = false;
    public static boolean isPromoApplied = false;
    /**
     * Copied from the promo field on each search tap. The multi-city search button path blanks it,
     * so those searches go out with an empty promo code.
     */
    public static String promoCode = "";
    public static boolean isFirstLaunch = false;
    /**
     * Planner location ids of the single-journey form. 0 means unset; startSearch and the
     * destination picker substitute the fixed id 2000026 for an unset origin.
     */
    public static int originLocationId;
    public static int destinationLocationId;
    /**
     * Filled by startSearch with one entry per leg, plus the reversed pair for a return trip. The
     * swap button exchanges the two list references, initViews creates them and onResume empties
     * them.
     */
    public static ArrayList<Integer> originLocationIds;
    public static ArrayList<Integer> destinationLocationIds;

    public static String lastSearchTag = "";
    public static int pendingRequestCode = -1;
    public static int searchType;
    public static boolean isLocationSwapped = false, isDateSelected = false;
    public static boolean isProfileSetupDone = false;
    /**
     * Set to this activity in initViews and used for inflating, resources and dialogs, so any use
     * before initViews runs sees null.
     */
    public Context appContext;
    public EditText promoCodeEdit;
    public String logTag = "SearchFlightActivity";
    public LinearLayout originDestinationLayout, multiCityAddPaxContainer;
    public LinearLayout returnDateLayout, departureDateLayout,
            originLayout, destinationLayout, originDestinationContainer, paxTypesContainer;
    public Button searchButton, addFlightButton;
    public TextView firstNameText, destinationNameText,
            destinationIataText, firstIataText, departureDateText,
            departureMonthText, departureDayText, returnDateText, returnMonthText, returnDayText, arrivalLabel;
    public ImageView menuIcon, calendarIcon, flightImageView, backImageView;
    public NavigationMenu drawerHelper;
    /**
     * Departure of the single-journey form. initViews and onCreate set it to now; date pickers,
     * history replay and restoreLastSearch overwrite it, and the journey callback formats it for
     * the results screen.
     */
    public Date departureDate = null;
    /**
     * Null means no return has been chosen. setReturnDateEnabled(false) clears it, and the
     * single-journey search paths fill it with now before use, so startSearch gets two timestamps.
     */
    public Date returnDate = null;
    /**
     * Default date offered to a multi-city row that has no stored millis. Each multi-city calendar
     * result moves it to the date just picked.
     */
    public Date multiCityDefaultDate = null;
    /**
     * Row tags in on-screen order, rebuilt by refreshMultiCityFlightNumbers. indexOf on it finds a
     * row's predecessor, so it must be rebuilt after every add or remove.
     */
    public ArrayList<Integer> multiCityViewTags = null;
    public TabLayout journeyTypeTabs;
    /**
     * Points at this activity. It is passed to startSearch and SearchCriteria.submitSearch so the
     * planner reports back here.
     */
    public ResultCallback responseListener;
    public Random random = new Random();
    /**
     * Picker rows in the order populatePaxTypes adds them. restrictPaxInput, adjustPaxCount and
     * restoreLastSearch assume index 0 is adult, 1 is child and 2 is infant.
     */
    public ArrayList<View> paxTypeViews;
    public View paxPickerView = null;
    /**
     * isOriginPicker tells the next location result which side to fill and also changes what
     * validateDates does. isDestinationSelected gates the date pickers and the search.
     * isErrorSuppressed swallows the next error callback once and is then reset.
     */
    public boolean isOriginPicker, isDestinationSelected, isErrorSuppressed = false;
    public int selectedPaxTypeId;
    /**
     * -1 means no check, 0 checks the destination and 1 checks the return date; validateDates
     * treats any other value as a failure.
     */
    public int validationStep = -1;
    /**
     * Collects the legs recorded by addRecentJourney during a multi-city search and is then handed
     * to RecentSearchManager.setHistoryList. It starts null, so addRecentJourney adds nothing to
     * it until a multi-city path creates the list.
     */
    public ArrayList<RecentSearchHistoryRealm> recentSearchHistory = null;
    /**
     * Set when a multi-city search is replayed from history. The first switch to the one-way or
     * return tab clears it and also forgets the destination selection.
     */
    public boolean isFromRecentHistory = false;

    /**
     * Stores the picker's pax type id from the view tag that addPaxTypeView set ("1", "2" or "7").
     * A non-numeric tag, or a missing one whose NullPointerException falls into the general catch,
     * is logged and leaves selectedPaxTypeId unchanged.
     */
    public static void readPaxTypeFromTag(SearchFlightActivity searchFlightActivity, View v) {
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(searchFlightActivity.logTag, "getSelectedPaxTypeId");

        try {
            searchFlightActivity.selectedPaxTypeId = Integer.parseInt(v.getTag().toString());
        } catch (NumberFormatException nfe) {
            AppLogger.e(searchFlightActivity.logTag, "Error while getting paxtype id");
        } catch (Exception e) {
            AppLogger.e(searchFlightActivity.logTag, "Error while getting paxtype id");
        }
    }

    /**
     * Applies one plus or minus tap on a picker row and accepts the new count only if the limits
     * below hold; a rejected count leaves both the static and the on-screen number as they were.
     * The row's text view is the source of the current value, so it must hold an integer.
     */
    public static void adjustPaxCount(SearchFlightActivity searchFlightActivity, View rootView, int paxtypeid, boolean incrementFlag) {
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(searchFlightActivity.logTag, "validateAndSetValForPaxType");
        int updatedCount;
        TextView numpax = (TextView) rootView.findViewById(R.id.txtnumpax);
        boolean isEnteredDataInMaxRange = false;
        updatedCount = Integer.parseInt(numpax.getText().toString().trim());

        // A plus tap enables the row's minus button before the range check runs, even if that
        // check then rejects the new count.
        if (incrementFlag) {
            updatedCount += 1;
            searchFlightActivity.setMinusButtonEnabled(rootView, true);
            // For infants the static is raised first, so restrictPaxInput(7) sees the attempted
            // value; the infant case below then sets the final value.
            if (paxtypeid == 7) {
                infantCount += 1;
                searchFlightActivity.restrictPaxInput(7);
            }
        } else {
            // Minus floors adults at 1 and children and infants at 0. At the floor the count stays
            // the same, still passes the range check and is written back to the text.
            if (paxtypeid == 1) {
                if (updatedCount > 1)
                    updatedCount -= 1;
            } else {
                if (updatedCount > 0)
                    updatedCount -= 1;
            }
        }

        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(searchFlightActivity.logTag, "isEnteredPaxDataInMaxRanage");

        switch (paxtypeid) {
            case 1: // for adult
                // Example: with 3 adults and 6 children, plus on adults gives 4; 6 + 4 = 10
                // exceeds 9, so the tap is rejected and the display stays 3.
                isEnteredDataInMaxRange = (updatedCount <= 9) && ((childCount + updatedCount) <= 9);
                if (isEnteredDataInMaxRange)
                    adultCount = updatedCount;
                break;
            case 2: // for child
                // Unlike the adult case, there is no separate cap on children alone; the combined
                // total of 9 bounds them.
                isEnteredDataInMaxRange = (adultCount + updatedCount) <= 9;
                if (isEnteredDataInMaxRange)
                    childCount = updatedCount;
                break;
            case 7: // for infant
                // Infants may not exceed the adult count or 3. Example: 2 adults and 2 infants,
                // plus gives 3; 3 <= 2 fails, so infantCount becomes 3 - 1 = 2 and the display
                // stays 2.
                isEnteredDataInMaxRange = (updatedCount <= adultCount) && (updatedCount <= 3);
                infantCount = isEnteredDataInMaxRange ? updatedCount : updatedCount - 1;
                break;
            default:
                break;
        }

        if (isEnteredDataInMaxRange) {
            numpax.setText("" + updatedCount);
            // Lowering adults below the infant count pulls infants down with it. Example: 2 adults
            // and 2 infants, minus on adults gives 1, so infantCount becomes 1 and the infant
            // picker at index 2 shows 1.
            if (paxtypeid == 1 && infantCount > updatedCount) {
                infantCount = updatedCount;
                TextView txtInfantPax = (TextView) searchFlightActivity.paxTypeViews.get(2).findViewById(R.id.txtnumpax);
                txtInfantPax.setText("" + infantCount);
            }
        }
    }

    /**
     * Builds one search criterion per leg from the static form state and starts the planner
     * search; replies go to responseListener through CyrazoManager. One-way yields one leg from
     * origin to destination, and return adds the reversed leg. Both timestamp arguments may be
     * changed in place, as described below.
     */
    public static void startSearch(Timestamp departureDate, Timestamp toDate, ResultCallback responseListener, String promoCode) {
        // onwardDate and returnDate start as aliases of the parameters, not copies, so truncating
        // departureDate or toDate below also changes them.
        Timestamp onwardDate = departureDate;
        Timestamp returnDate = toDate;
        // Runs parallel to the id lists: entry i says whether leg i is the return leg.
        ArrayList<Boolean> isReturnArray = new ArrayList<>();
        isReturnArray.add(false);
        originLocationIds.clear();
        destinationLocationIds.clear();
        // An unset origin falls back to this fixed location id. The static itself is updated, so
        // later code sees the same value.
        if (originLocationId == 0) {
            originLocationId = 2000026;
        }
        originLocationIds.add(originLocationId);
        // Reads the origin airport's country, then that country's config for the currency. Both
        // are stored on DataService as the search form's currency and country and passed into
        // every criterion.
        cyraZoLocationInfo airportLocationInfo = cyraZoLocationInfo.produceAll(DataService.getInstance().database.database, cyraZoLocationInfo.TYPES.AIRPORT, false).get(originLocationId);
        int countryId = airportLocationInfo.getCountryID();
        String currency = cyraZoCountryConfig.produceConfig(countryId, DataService.getInstance().database.database).getCurrency();
        destinationLocationIds.add(destinationLocationId);

        if (isReturnJourney) {
            originLocationIds.add(destinationLocationId);
            destinationLocationIds.add(originLocationId);
            isReturnArray.add(true);
        }
        DataService.getInstance().searchFormCurrency = currency;
        DataService.getInstance().searchFormCountryId = countryId;

        JourneyFilter journeyFilter = JourneyFilter.getInstance();
        PlannerContext client = CyrazoManager.getInstance().client;
        CyrazoManager.getInstance().listener = responseListener;
        ArrayList<cyraZoPassengerInfo> passengers = new ArrayList<>();
        // The adult entry is at index 0. Child and infant entries are added only for positive
        // counts, so the infant index is 1 without children and 2 with them. Example: 2 adults, 0
        // children and 1 infant give [ADULT 2, INFANT 1].
        passengers.add(0, new cyraZoPassengerInfo(cyraZoPassengerInfo.TYPES.ADULT, adultCount, null));
        int infantIndex;
        if (childCount > 0) {
            passengers.add(1, new cyraZoPassengerInfo(cyraZoPassengerInfo.TYPES.CHILD, childCount, null));
            infantIndex = 2;
        } else {
            infantIndex = 1;
        }
        if (infantCount > 0) {
            passengers.add(infantIndex, new cyraZoPassengerInfo(cyraZoPassengerInfo.TYPES.INFANT, infantCount, null));
        }
        ArrayList<cyraZoSearchCriteriaInfo> criteria = new ArrayList<>();
        // Converted to an array once and shared by every leg's criterion.
        cyraZoPassengerInfo[] passengerInfos = passengers.toArray(new cyraZoPassengerInfo[passengers.size()]);
        // Runs once for one-way and twice for return; each pass reads the leg's origin and
        // destination records from the local database.
        for (int i = 0; i < originLocationIds.size(); i++) {
            cyraZoLocationInfo origin = cyraZoLocationInfo.produceInfo(originLocationIds.get(i), DataService.getInstance().database.database);
            cyraZoLocationInfo destination = cyraZoLocationInfo.produceInfo(destinationLocationIds.get(i), DataService.getInstance().database.database);
            cyraZoServiceLevelInfo serviceLevel = cyraZoServiceLevelInfo.produceInfo(3, DataService.getInstance().database.database);
            int tabType;
            // Every leg of one search gets the same tab type: 25 when a return leg exists, 24
            // otherwise.
            if (isReturnArray.size() == 2) {
                tabType = 25;
            } else {
                tabType = 24;
            }
            cyraZoSearchCriteriaInfo criteriaInfo;
            if (isReturnArray.get(i)) {
                // The zone id is "GMT" followed by the origin's timezone property.
                // TimeZone.getTimeZone returns GMT itself if the built id is not recognised.
                TimeZone timeZone = TimeZone.getTimeZone("GMT" + origin.getProperties().get(Constants.TIMEZONEPROPERTYCODE));
                // When the return date is today in the origin's zone, its time is kept. It is
                // replaced by the current time only if now equals the requested timestamp to the
                // millisecond.
                if (journeyFilter.isSameDay(Calendar.getInstance(timeZone), toDate, timeZone)) {
                    try {
                        Calendar now = Calendar.getInstance();
                        if (now.getTime().compareTo(new Date(toDate.getTime())) == 0) {
                            returnDate = new Timestamp(now.getTimeInMillis());
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // Any other day is cut to midnight in the default zone by mutating toDate.
                    // Because returnDate still refers to that object, the criterion carries the
                    // truncated value; these setters do not clear the fraction of a second.
                    toDate.setHours(0);
                    toDate.setMinutes(0);
                    toDate.setSeconds(0);
                }
                // The return leg passes returnDate as the fifth argument and null as the fourth,
                // the reverse of the outbound leg. A blank promo code is sent as null rather than
                // an empty string.
                if (!TextUtils.isEmpty(promoCode)) {
                    criteriaInfo = new cyraZoSearchCriteriaInfo(origin, destination, null, null, returnDate, 1, 1, serviceLevel, passengerInfos, null,
                            0, 0, tabType, false, "" + (i + 1), promoCode, currency, countryId);
                } else {
                    criteriaInfo = new cyraZoSearchCriteriaInfo(origin, destination, null, null, returnDate, 1, 1, serviceLevel, passengerInfos, null,
                            0, 0, tabType, false, "" + (i + 1), null, currency, countryId);
                }
            } else {
                TimeZone timeZone = TimeZone.getTimeZone("GMT" + origin.getProperties().get(Constants.TIMEZONEPROPERTYCODE));
                Timestamp travelDate;
                // The outbound date follows the same rule: today keeps its time, or becomes now on
                // an exact match. Another day is truncated in place, which onwardDate also sees
                // because it aliases departureDate.
                if (journeyFilter.isSameDay(Calendar.getInstance(timeZone), departureDate, timeZone)) {
                    try {
                        Calendar now = Calendar.getInstance();
                        travelDate = now.getTime().compareTo(new Date(departureDate.getTime())) == 0
                                ? new Timestamp(now.getTimeInMillis()) : onwardDate;
                    } catch (Exception e) {
                        travelDate = onwardDate;
                    }
                } else {
                    departureDate.setHours(0);
                    departureDate.setMinutes(0);
                    departureDate.setSeconds(0);
                    travelDate = onwardDate;
                }
                // The leg number argument is i + 1 as text, so "1" for the outbound leg and "2"
                // for the return leg.
                if (!TextUtils.isEmpty(promoCode)) {
                    criteriaInfo = new cyraZoSearchCriteriaInfo(origin, destination, null, travelDate, null, 1, 1, serviceLevel, passengerInfos, null,
                            0, 0, tabType, false, "" + (i + 1), promoCode, currency, countryId);
                } else {
                    criteriaInfo = new cyraZoSearchCriteriaInfo(origin, destination, null, travelDate, null, 1, 1, serviceLevel, passengerInfos, null,
                            0, 0, tabType, false, "" + (i + 1), null, currency, countryId);
                }
            }
            criteria.add(criteriaInfo);
            // Re-points returnDate at toDate before the next pass.
            returnDate = toDate;
        }
        // Sets searchState to 1 and clears cancelled on DataService before the request is issued.
        DataService.getInstance().searchState = 1;
        try {
            DataService.getInstance().cancelled = false;
            // Any exception from building or issuing the request is printed and swallowed; the
            // caller is not told.
            AsyncTask searchTask = client.searchForFlights(criteria.toArray(new cyraZoSearchCriteriaInfo[criteria.size()]),
                    DataService.getInstance().getRetailClientInfo());
            // Only a task that already reports cancelled is cancelled again and logged; a running
            // task is left to deliver its result.
            if (searchTask.isCancelled()) {
                searchTask.cancel(true);
                if (searchTask.isCancelled()) {
                    AppLogger.e("Request close",
                            "***************************************************************Cancel request");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one multi-city row, wires its remove, origin, destination, date and swap controls,
     * appends it to multiCityContainer and renumbers all rows. prefillValues fills a fixed origin
     * and the current date; hideRemoveOption hides the remove link. The listeners read the row's
     * tag at click time, so they keep working after other rows are removed.
     */
    public final void addMultiCityJourney(boolean hideRemoveOption, boolean prefillValues) {
        LayoutInflater layoutInflater = getLayoutInflater();
        final View itemView = layoutInflater.inflate(R.layout.multi_city_single_itinerary, null);
        // Pre-increment: the first row ever gets tag 1, the next gets 2, and so on.
        itemView.setTag(++multiCityViewCounter);
        TextView txtAsBtnRemove = (TextView) itemView.findViewById(R.id.txtAsBtnRemove);
        TextView txtdeparturedate = (TextView) itemView.findViewById(R.id.txtdeparturedateForMultiCity);
        TextView txtdeparturemon = (TextView) itemView.findViewById(R.id.txtdeparturemonForMultiCity);
        TextView txtdepartureday = (TextView) itemView.findViewById(R.id.txtdeparturedayForMultiCity);
        TextView txtoriginname = (TextView) itemView.findViewById(R.id.txtoriginnameMultiCity);
        TextView txtoriginiata = (TextView) itemView.findViewById(R.id.txtoriginiataMultiCity);
        TextView tempViewToHoldValues = (TextView) itemView.findViewById(R.id.tempViewToHoldValues);
        ImageView imgflight = (ImageView) itemView.findViewById(R.id.imgflightForMultiCity);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtoriginiata.setTypeface(typeface);
        txtAsBtnRemove.setPaintFlags(txtAsBtnRemove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The prefilled origin is fixed text. The date labels show the current instant, formatted
        // in the default zone, and the hidden view gets the same instant as millis, which the next
        // row uses as its lower bound.
        if (prefillValues) {
            txtoriginname.setText("Kuala Lumpur");
            txtoriginiata.setText("kul");
            txtdeparturemon.setVisibility(View.VISIBLE);
            txtdepartureday.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd", Locale.ENGLISH);
            txtdeparturedate.setText(sdf1.format(calendar.getTime()));
            txtdeparturemon.setText(new SimpleDateFormat("MMM", Locale.ENGLISH).format(calendar.getTime()));
            txtdepartureday.setText(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime()));
            tempViewToHoldValues.setText("" + calendar.getTimeInMillis());
        }

        if (hideRemoveOption) {
            txtAsBtnRemove.setVisibility(View.GONE);
        }

        // Removing a row re-enables the add button and renumbers the remaining rows, which also
        // rebuilds multiCityViewTags.
        txtAsBtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multiCityContainer != null) {
                    int tag = (int) itemView.getTag();
                    multiCityContainer.removeView(itemView);
                }
                addFlightButton.setAlpha(1);
                addFlightButton.setEnabled(true);
                refreshMultiCityFlightNumbers();
            }
        });
        // One intent object is shared by this row's origin and destination listeners, so extras
        // put by one click stay on it for later clicks unless overwritten. For example,
        // hideLocationsFromOrigin set by an origin click is still present when the destination
        // picker opens.
        final Intent findLocationIntent = new Intent(this, FindLocationActivity.class);
        LinearLayout lloriginForMultiCity = (LinearLayout) itemView.findViewById(R.id.lloriginForMultiCity);
        lloriginForMultiCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedAtPos = (int) itemView.getTag();
                View view1 = multiCityContainer.findViewWithTag(clickedAtPos);
                TextView txtoriginiataMultiCity = null;
                TextView txtdestiataMultiCity = null;
                findLocationIntent.putExtra("isorigin", true);
                isOriginPicker = true;
                if (view1 != null) {
                    txtoriginiataMultiCity = (TextView) view1.findViewById(R.id.txtoriginiataMultiCity);
                    txtdestiataMultiCity = (TextView) view1.findViewById(R.id.txtdestiataMultiCity);
                }
                int originLocationID = 0;
                int destinationLocationID = 0;
                if (!TextUtils.isEmpty(txtoriginiataMultiCity.getText()))
                    originLocationID = CommonHelper.getInstance().findAirportId(txtoriginiataMultiCity.getText().toString());
                if (!TextUtils.isEmpty(txtdestiataMultiCity.getText()))
                    destinationLocationID = CommonHelper.getInstance().findAirportId(txtdestiataMultiCity.getText().toString());
                // When this row's current origin is one of these two fixed ids, the other id is
                // passed as hidemultiairportlocation. The row's destination id goes in
                // hidelocation. onClick applies the same pairing.
                if (originLocationID == 2000026) {
                    findLocationIntent.putExtra("hidemultiairportlocation", 2000032);
                }
                if (originLocationID == 2000032) {
                    findLocationIntent.putExtra("hidemultiairportlocation", 2000026);
                }
                findLocationIntent.putExtra("hidelocation", destinationLocationID);

                findLocationIntent.putExtra("forMultiCity", true);
                findLocationIntent.putExtra("clickedAtPos", clickedAtPos);
                // The origin picker also hides the fixed ids from getExcludedLocationIds.
                ArrayList<Integer> ids = getExcludedLocationIds();
                findLocationIntent.putExtra("hideLocationsFromOrigin", ids);
                startActivityForResult(findLocationIntent, Constants.kFindLocationRequestCodeForMultiCity);
            }
        });

        LinearLayout lldetinationForMultiCity = (LinearLayout) itemView.findViewById(R.id.lldetinationForMultiCity);
        lldetinationForMultiCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isOriginPicker is a field, so it tells onActivityResult which side of the row
                // the returned location fills.
                isOriginPicker = false;
                int clickedAtPos = (int) itemView.getTag();
                View view1 = multiCityContainer.findViewWithTag(clickedAtPos);
                TextView txtoriginiataMultiCity = null;
                TextView txtdestiataMultiCity = null;
                if (view1 != null) {
                    txtdestiataMultiCity = (TextView) view1.findViewById(R.id.txtdestiataMultiCity);
                    txtoriginiataMultiCity = (TextView) view1.findViewById(R.id.txtoriginiataMultiCity);
                }
                int destinationLocationID = 0;
                int originLocationID = 0;
                if (!TextUtils.isEmpty(txtdestiataMultiCity.getText())) {
                    destinationLocationID = CommonHelper.getInstance().findAirportId(txtdestiataMultiCity.getText().toString());
                }
                if (!TextUtils.isEmpty(txtoriginiataMultiCity.getText())) {
                    originLocationID = CommonHelper.getInstance().findAirportId(txtoriginiataMultiCity.getText().toString());
                }
                if (destinationLocationID == 2000026) {
                    findLocationIntent.putExtra("hidemultiairportlocation", 2000032);
                }
                if (destinationLocationID == 2000032) {
                    findLocationIntent.putExtra("hidemultiairportlocation", 2000026);
                }
                // The destination picker hides this row's origin. It does not set the excluded-id
                // extra itself, though an earlier origin click may have left it on the shared
                // intent.
                findLocationIntent.putExtra("hidelocation", originLocationID);

                findLocationIntent.putExtra("forMultiCity", true);
                findLocationIntent.putExtra("clickedAtPos", clickedAtPos);
                findLocationIntent.putExtra("isorigin", isOriginPicker);
                startActivityForResult(findLocationIntent, Constants.kFindLocationRequestCodeForMultiCity);
            }
        });

        LinearLayout lldeparturedateForMultiCity = (LinearLayout) itemView.findViewById(R.id.lldeparturedateForMultiCity);
        lldeparturedateForMultiCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedAtPos = (int) itemView.getTag();
                Calendar.getInstance().getTimeInMillis();
                // The lower bound for this row's date starts at now and is raised to the previous
                // row's stored date when one exists.
                long previousDealDate = Calendar.getInstance().getTimeInMillis();
                // origin (3) and destination (1) must be filled before a date can be picked
                if (validateMultiCityField(Constants.validateDataForMultiCityOrigin, clickedAtPos, true) && validateMultiCityField(Constants.validateDataForMultiCityDestination, clickedAtPos, true)) {

                    View view1 = multiCityContainer.findViewWithTag(clickedAtPos);

                    int currentTabPos = 0;

                    // The predecessor is decided by on-screen order, not by tag. Example: tags [1,
                    // 3, 4] after row 2 was removed; clicking row 4 reads the stored millis of row
                    // 3. The first row, at index 0, keeps now as its bound.
                    int index = multiCityViewTags.indexOf(clickedAtPos);
                    if (index != 0) {
                        View prevView = multiCityContainer.findViewWithTag(multiCityViewTags.get(index - 1));
                        TextView hidden = (TextView) prevView.findViewById(R.id.tempViewToHoldValues);
                        if (hidden.getText() != null && hidden.getText().toString() != null && !hidden.getText().toString().isEmpty())
                            previousDealDate = Long.parseLong((String) hidden.getText());
                    }

                    TextView txtoriginname = (TextView) view1.findViewById(R.id.txtoriginnameMultiCity);
                    TextView txtoriginiata = (TextView) view1.findViewById(R.id.txtoriginiataMultiCity);
                    TextView tempViewToHoldValues = (TextView) view1.findViewById(R.id.tempViewToHoldValues);
                    TextView txtdestiata = (TextView) view1.findViewById(R.id.txtdestiataMultiCity);
                    String origin = txtoriginname.getText().toString();
                    if (origin.length() > 0) {
                        Intent calenderIntent = new Intent(SearchFlightActivity.this, CalenderViewActivity.class);

                        String keyFrom = getResources().getString(R.string.from);
                        String valueFrom = txtoriginiata.getText().toString();
                        calenderIntent.putExtra(keyFrom, valueFrom);

                        String keyTo = getResources().getString(R.string.to);
                        String valueTo = txtdestiata.getText().toString();
                        calenderIntent.putExtra(keyTo, valueTo);

                        String keyJourneyType = getResources().getString(R.string.lbl_selectedtab_key);
                        int valueJourneyType = currentTabPos;
                        calenderIntent.putExtra(keyJourneyType, valueJourneyType);


                        // The date preselected in the calendar is the row's stored millis or
                        // multiCityDefaultDate, raised to the lower bound. Example: the previous
                        // row holds 2000, this row is empty and the default is 1500, so 2000 is
                        // sent.
                        long selectedDeptDate = 0;
                        if (!TextUtils.isEmpty(tempViewToHoldValues.getText())) {
                            selectedDeptDate = Long.parseLong((String) tempViewToHoldValues.getText());
                        } else {
                            calenderIntent.putExtra(getResources().getString(R.string.departure), multiCityDefaultDate.getTime());
                            selectedDeptDate = multiCityDefaultDate.getTime();
                        }

                        if (selectedDeptDate < previousDealDate)
                            selectedDeptDate = previousDealDate;

                        // Multi-city calendar requests are one-way (isReturn false) with tab
                        // position 0, and they carry the tag so the result can find the row.
                        calenderIntent.putExtra("isReturn", false);
                        calenderIntent.putExtra("tabClicked", currentTabPos);
                        calenderIntent.putExtra("clickedAtPos", clickedAtPos);
                        calenderIntent.putExtra("isMultiCity", true);
                        calenderIntent.putExtra("previousDateForMultiCity", previousDealDate);

                        calenderIntent.putExtra(getResources()
                                .getString(R.string.departure), selectedDeptDate);
                        startActivityForResult(calenderIntent, Constants.kCalendarRequestCodeForMultiCity);
                    }
                }
            }
        });

        // The swap icon exchanges the origin and destination texts of this row once both pass
        // validation. It does nothing when the destination's name matches an excluded location,
        // since that may not become an origin.
        imgflight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedAtPos = (int) itemView.getTag();
                if (validateMultiCityField(Constants.validateDataForMultiCityOrigin, clickedAtPos, true) && validateMultiCityField(Constants.validateDataForMultiCityDestination, clickedAtPos, true)) {
                    View view1 = multiCityContainer.findViewWithTag(clickedAtPos);
                    if (view1 != null) {
                        TextView txtoriginnameMultiCity = (TextView) view1.findViewById(R.id.txtoriginnameMultiCity);
                        TextView txtoriginiataMultiCity = (TextView) view1.findViewById(R.id.txtoriginiataMultiCity);
                        TextView txtdestnameMultiCity = (TextView) view1.findViewById(R.id.txtdestnameMultiCity);
                        TextView txtdestiataMultiCity = (TextView) view1.findViewById(R.id.txtdestiataMultiCity);

                        String currentDestinationLabel = txtdestnameMultiCity.getText().toString();
                        txtdestiataMultiCity.getText().toString();
                        if (isLocationAvailable(currentDestinationLabel)) {
                            String currentOrigin = (String) txtoriginnameMultiCity.getText();
                            String currentOriginCode = (String) txtoriginiataMultiCity.getText();

                            txtoriginnameMultiCity.setText(txtdestnameMultiCity.getText());
                            txtoriginiataMultiCity.setText(txtdestiataMultiCity.getText());

                            txtdestnameMultiCity.setText(currentOrigin);
                            txtdestiataMultiCity.setText(currentOriginCode);
                        }
                    }
                }
            }
        });

        // Renumbering after adding keeps multiCityViewTags in step with the container.
        multiCityContainer.addView(itemView);
        refreshMultiCityFlightNumbers();
    }

    /**
     * Inflates one passenger picker sized to a third of the screen width minus 25 px; for a 1080
     * px screen that is 360 - 25 = 335. It tags the row with the pax type id for
     * readPaxTypeFromTag, adds it to paxTypeViews and the container, and uses gravity as the start
     * margin in pixels.
     */
    public final void addPaxTypeView(int paxTypeId, int count, String typeString, String infoString, int gravity) {
        LayoutInflater inflaterss = LayoutInflater.from(appContext);
        int itemWidth = CommonHelper.getInstance().getScreenWidth(this) / 3;

        paxPickerView = inflaterss.inflate(R.layout.passengertype_picker, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth - 25, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(gravity);
        paxPickerView.setLayoutParams(layoutParams);
        paxPickerView.setTag("" + paxTypeId);
        ((TextView) paxPickerView.findViewById(R.id.txtnumpax)).setText("" + count);
        TextView tvPaxType = (TextView) paxPickerView.findViewById(R.id.txtpaxtype);
        tvPaxType.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/SourceSansPro-Semibold.ttf"));
        tvPaxType.setText(typeString + infoString);
        paxTypeViews.add(paxPickerView);
        paxTypesContainer.addView(paxPickerView);

        View view = paxPickerView;
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(logTag, "handlePlusMinusClick");

        ImageView plusView = (ImageView) view.findViewById(R.id.imgplus);
        ImageView minusView = (ImageView) view.findViewById(R.id.imgminus);
        // Plus and minus taps go to listener objects holding this activity and the row; the text
        // watcher receives the activity.
        plusView.setOnClickListener(new SearchFlightClickListener(this, view));
        minusView.setOnClickListener(new SearchFlightClickListener2(this, view));
        TextView txtnumpax = (TextView) view.findViewById(R.id.txtnumpax);
        txtnumpax.addTextChangedListener(new SearchFlightTextWatcher(this));
    }

    /**
     * Swaps the minus icon between the active and disabled images and makes it clickable to match.
     * setPlusButtonEnabled does the same for the plus icon.
     */
    public final void setMinusButtonEnabled(View view, boolean activate) {

        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(logTag, "enableDisableMinusButton");

        if (activate) {
            ((ImageView) view.findViewById(R.id.imgminus)).setImageResource(R.mipmap.icon_minus_active);
            view.findViewById(R.id.imgminus).setClickable(true);
        } else {
            ((ImageView) view.findViewById(R.id.imgminus)).setImageResource(R.mipmap.icon_minus_disable);
            view.findViewById(R.id.imgminus).setClickable(false);
        }
    }

    public final void setPlusButtonEnabled(View view, boolean activate) {
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(logTag, "enableDisablePlusButton");

        if (activate) {
            ((ImageView) view.findViewById(R.id.imgplus)).setImageResource(R.mipmap.icon_plus_active);
            view.findViewById(R.id.imgplus).setClickable(true);
        } else {
            ((ImageView) view.findViewById(R.id.imgplus)).setImageResource(R.mipmap.icon_plus_disabled);
            view.findViewById(R.id.imgplus).setClickable(false);
        }
    }

    /**
     * Showing restores the return date area and enables clicks on it. Hiding resets its label to
     * the select-date text, hides it and sets returnDate to null, so validateDates and the search
     * paths see no return.
     */
    public final void setReturnDateEnabled(boolean activate) {
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(logTag, "enableReturnDateSelection");

        if (activate) {
            calendarIcon.setImageResource(R.mipmap.icon_calendar);
            returnDateLayout.setVisibility(View.VISIBLE);
            arrivalLabel.setVisibility(View.VISIBLE);
            returnDateLayout.setClickable(true);
        } else {
            returnDateText.setText(getString(R.string.selectdate));
            CommonHelper.getInstance().setTextFromResource(returnDateText, R.color.colortext, appContext);
            returnDateLayout.setVisibility(View.INVISIBLE);
            arrivalLabel.setVisibility(View.INVISIBLE);
            returnDateLayout.setClickable(false);
            returnDateText.setTypeface(returnDateText.getTypeface(), Typeface.NORMAL);
            returnDate = null;
            calendarIcon.setImageResource(R.mipmap.icon_calendar_disable);
        }
    }

    /**
     * Returns false when the name equals, ignoring case, the name of an id from
     * getExcludedLocationIds. Each call reads up to six records from the database.
     */
    public final boolean isLocationAvailable(String locationName) {
        ArrayList<Integer> ids = getExcludedLocationIds();
        for (int i = 0; i < ids.size(); i++) {
            int locationId = ids.get(i);
            cyraZoLocationInfo current = cyraZoLocationInfo.produceInfo(locationId, DataService.getInstance().database.database);
            if (locationName.equalsIgnoreCase(current.getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the three passenger pickers in the enum order of cyraZoPassengerInfo.TYPES. The
     * fixed indices used elsewhere (0, 1, 2) depend on that order being adult, child, infant.
     * paxTypeViews is replaced, so earlier picker views are no longer tracked in it.
     */
    public final void populatePaxTypes(int adults, int children, int infants) {
        if ((DataService.getSettings() == PlannerContext.LogLevel.DEBUG) || (DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE) || (DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG))
            AppLogger.d(logTag, "populatePaxTypes");

        paxTypeViews = new ArrayList<>();
        // Pickers are appended; this method does not remove views already in the container.
        paxTypesContainer = (LinearLayout) findViewById(R.id.llpassengertypescontainer);
        int counter = 0;
        final cyraZoPassengerInfo.TYPES[] types = cyraZoPassengerInfo.TYPES.values();
        while (counter < types.length) {
            switch (types[counter++]) {
                case ADULT:
                    // The adult picker gets no start margin; the other two get 10 px.
                    addPaxTypeView(1, adults, getString(R.string.adult), getString(R.string.adultrulestring), 0);
                    break;
                case CHILD:
                    addPaxTypeView(2, children, getString(R.string.children), getString(R.string.childrulestring), 10);
                    break;
                case INFANT:
                    addPaxTypeView(7, infants, getString(R.string.infant), getString(R.string.infantrulestring), 10);
                    break;
                default:
                    AppLogger.w(logTag, "Invalid pax type");
            }
        }
    }

    /**
     * Restores the last saved search from local storage and populates the UI elements.
     */
    public final void restoreLastSearch() {
        if (RealmHolder.instance == null) {
            RealmHolder.instance = new RealmHolder();
        }
        Realm realm = RealmHolder.instance.realm;
        // Only the first saved row is used; btnsearch deletes everything in that realm before
        // saving, so one row is expected. With no rows, get(0) throws, which onResume's try around
        // this call catches.
        RealmResults searchRestoreRealms = realm.where(SearchRestoreRealm.class).findAll();
        // Selecting the saved tab runs the tab listener when it changes the tab, which resets
        // return and multi-city state before the fields below are filled.
        journeyTypeTabs.getTabAt(((SearchRestoreRealm) searchRestoreRealms.get(0)).getTabPosition()).select();
        departureDate = new Date(((SearchRestoreRealm) searchRestoreRealms.get(0)).getDepartureDate().getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(departureDate);
        String departureDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(departureDate);
        String departureMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(departureDate);
        departureDateText.setText("" + departureDate.getDate());
        departureMonthText.setText(departureMonth);
        departureDayText.setText(departureDay);
        // Tab 1 is the return tab, so only then is a return date restored and styled.
        if (((SearchRestoreRealm) searchRestoreRealms.get(0)).getTabPosition() == 1) {
            returnDate = new Date();
            returnDate = new Date(((SearchRestoreRealm) searchRestoreRealms.get(0)).getReturnDate().getTime());
            calendar = Calendar.getInstance();
            calendar.setTime(returnDate);
            String returnDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(returnDate);
            String returnMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(returnDate);
            returnDateText.setText("" + returnDate.getDate());
            returnDateText.setTypeface(returnDateText.getTypeface(), Typeface.BOLD);
            returnDateText.setTextColor(getResources().getColor(R.color.colortheme));
            returnMonthText.setVisibility(View.VISIBLE);
            returnDayText.setVisibility(View.VISIBLE);
            returnMonthText.setText(returnMonth);
            returnMonthText.setTypeface(returnMonthText.getTypeface(), Typeface.BOLD);
            returnDayText.setText(returnDay);
        }

        firstNameText.setText(((SearchRestoreRealm) searchRestoreRealms.get(0)).getOriginName());
        firstIataText.setText(((SearchRestoreRealm) searchRestoreRealms.get(0)).getOriginCode());
        // btnsearch saved the ids as strings; they are parsed back into the statics here.
        originLocationId = Integer.parseInt(((SearchRestoreRealm) searchRestoreRealms.get(0)).getOriginLocationId());
        destinationNameText.setText(((SearchRestoreRealm) searchRestoreRealms.get(0)).getDestinationName());
        destinationNameText.setAllCaps(true);
        destinationIataText.setText(((SearchRestoreRealm) searchRestoreRealms.get(0)).getDestinationCode());
        destinationLocationId = Integer.parseInt(((SearchRestoreRealm) searchRestoreRealms.get(0)).getDestinationLocationId());
        isDestinationSelected = true;
        TextView txtdestname = (TextView) findViewById(R.id.txtdestname);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtdestname.setTypeface(typeface);
        // Each count is applied only when positive; a stored zero leaves that picker and static
        // unchanged.
        if (((SearchRestoreRealm) searchRestoreRealms.get(0)).getAdultCount() > 0) {
            TextView txtnumpax = (TextView) paxTypeViews.get(0).findViewById(R.id.txtnumpax);
            txtnumpax.setText("" + ((SearchRestoreRealm) searchRestoreRealms.get(0)).getAdultCount());
            adultCount = ((SearchRestoreRealm) searchRestoreRealms.get(0)).getAdultCount();

        }
        if (((SearchRestoreRealm) searchRestoreRealms.get(0)).getChildCount() > 0) {
            TextView txtnumpax = (TextView) paxTypeViews.get(1).findViewById(R.id.txtnumpax);
            txtnumpax.setText("" + ((SearchRestoreRealm) searchRestoreRealms.get(0)).getChildCount());
            childCount = ((SearchRestoreRealm) searchRestoreRealms.get(0)).getChildCount();
        }
        if (((SearchRestoreRealm) searchRestoreRealms.get(0)).getInfantCount() > 0) {
            TextView txtnumpax = (TextView) paxTypeViews.get(2).findViewById(R.id.txtnumpax);
            txtnumpax.setText("" + ((SearchRestoreRealm) searchRestoreRealms.get(0)).getInfantCount());
            infantCount = ((SearchRestoreRealm) searchRestoreRealms.get(0)).getInfantCount();
        }
    }

    /**
     * Returns a new list of six fixed location ids on each call, so callers can keep or pass it
     * without sharing one list.
     */
    public final ArrayList<Integer> getExcludedLocationIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.clear();
        ids.add(2000057);
        ids.add(2000056);
        ids.add(2000058);
        ids.add(2000060);
        ids.add(2000061);
        ids.add(2000059);
        return ids;
    }

    /**
     * Opens recent searches with a slide-up transition. Its public (View) signature fits a layout
     * onClick handler.
     */
    public void launchRecentSearchHistory(View view) {
        Intent recentSearchIntent = new Intent(this, RecentSearchHistoryActivity.class);
        startActivity(recentSearchIntent);
        overridePendingTransition(R.anim.slide_in_up_for_activity, R.anim.slide_out_up_for_activity);
    }

    /**
     * Recomputes the plus and minus button states after a change to one pax type, using the same
     * limits as adjustPaxCount: adults and children share a plus limit of 9 combined, and infants
     * stop at 3 or at the adult count.
     */
    public final void restrictPaxInput(int paxTypeId) {
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(logTag, "restrictInput");

        switch (paxTypeId) {
            case 1: // Adult
                if (adultCount < 9 && (childCount + adultCount < 9)) {
                    setPlusButtonEnabled(paxTypeViews.get(0), true);
                    setPlusButtonEnabled(paxTypeViews.get(1), true);
                } else {
                    setPlusButtonEnabled(paxTypeViews.get(0), false);
                    setPlusButtonEnabled(paxTypeViews.get(1), false);
                }

                // Adding an adult can re-enable the infant plus, but the adult case never disables
                // it.
                if (infantCount < adultCount && infantCount < 3) {
                    setPlusButtonEnabled(paxTypeViews.get(2), true);
                }

                // Minus on adults is disabled at 1, because adjustPaxCount floors adults there.
                if (adultCount == 1) {
                    setMinusButtonEnabled(paxTypeViews.get(0), false);
                } else
                    setMinusButtonEnabled(paxTypeViews.get(0), true);

                break;

            case 2: // child
                if ((adultCount + childCount) >= 9) {
                    setPlusButtonEnabled(paxTypeViews.get(0), false);
                    setPlusButtonEnabled(paxTypeViews.get(1), false);
                } else {
                    setPlusButtonEnabled(paxTypeViews.get(0), true);
                    setPlusButtonEnabled(paxTypeViews.get(1), true);
                }

                if (childCount == 0) {
                    setMinusButtonEnabled(paxTypeViews.get(1), false);
                } else
                    setMinusButtonEnabled(paxTypeViews.get(1), true);

                break;

            case 7: // infant
                // Example: with 2 adults and 2 infants, infantCount equals adultCount, so the
                // infant plus is disabled; with 3 adults and 2 infants it is enabled.
                if (infantCount < 3 && (infantCount != adultCount))
                    setPlusButtonEnabled(paxTypeViews.get(2), true);
                else
                    setPlusButtonEnabled(paxTypeViews.get(2), false);

                if (infantCount == 0) {
                    setMinusButtonEnabled(paxTypeViews.get(2), false);
                } else
                    setMinusButtonEnabled(paxTypeViews.get(2), true);
        }
    }

    /**
     * Reads departure and return millis from the intent and refreshes the date labels. A missing
     * departure extra keeps the current departureDate, which must not be null; a missing return
     * extra gives the current time.
     */
    public final void applyDatesFromIntent(Intent dateIntent) {
        departureDate = new Date(dateIntent.getLongExtra(this.getString(R.string.departureName), departureDate.getTime()));
        returnDate = new Date();
        returnDate = new Date(dateIntent.getLongExtra(this.getString(R.string.txtreturnName), returnDate.getTime()));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(departureDate);
        String departureDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(departureDate);
        String departureMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(departureDate);
        // The day of month, weekday and short month all use the default time zone.
        departureDateText.setText("" + departureDate.getDate());
        departureMonthText.setText(departureMonth);
        departureDayText.setText(departureDay);

        // returnDate was just assigned a new Date, so on every call the return day, month and
        // weekday labels are set, styled and made visible.
        if (returnDate != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(returnDate);
            String returnDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(returnDate);
            String returnMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(returnDate);
            returnDateText.setText("" + returnDate.getDate());
            returnDateText.setTypeface(returnDateText.getTypeface(), Typeface.BOLD);
            returnDateText.setTextColor(getResources().getColor(R.color.colortheme));
            returnMonthText.setVisibility(View.VISIBLE);
            returnDayText.setVisibility(View.VISIBLE);
            returnMonthText.setText(returnMonth);
            returnMonthText.setTypeface(returnMonthText.getTypeface(), Typeface.BOLD);
            returnDayText.setText(returnDay);
        }
    }

    /**
     * Binds views, sets listeners, and resets the static form state and shared DataService flags.
     * onCreate calls it before wiring tabs and rows; onResume calls it again when
     * CommonHelper.enabled is set.
     */
    public final void initViews() {
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);

        DataService.getInstance().offerShown = false;
        DataService.getInstance().verified = false;
        appContext = this;
        // On Android 6.0 and later, INTERNET is checked at run time and requested with request
        // code 11 unless a rationale should be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            AppLogger.w(logTag, "check sdk version and permissions");
            if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.INTERNET)) {
                    String[] permissions = {Manifest.permission.INTERNET};
                    androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 11);
                }
            }
        }
        DataService.getInstance().active = true;

        departureDate = new Date();
        multiCityDefaultDate = new Date();


        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                Database database = DataService.getInstance().database.database;
            }
        };
        handler.post(r);

        // The drawer helper and responseListener are set here. responseListener must be set before
        // any search, because startSearch and submitSearch receive it.
        drawerHelper = new NavigationMenu(SearchFlightActivity.this, appContext, false);
        responseListener = this;
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(logTag, "findAllViews");

        journeyTypeTabs = (TabLayout) findViewById(R.id.tljourneytypes);
        departureDateLayout = (LinearLayout) findViewById(R.id.lldeparturedate);
        returnDateLayout = (LinearLayout) findViewById(R.id.llreturndate);

        departureDateLayout.setOnClickListener(this);
        returnDateLayout.setOnClickListener(this);
        departureDateText = (TextView) findViewById(R.id.txtdeparturedate);
        returnDateText = (TextView) findViewById(R.id.txtarrdate);
        returnMonthText = (TextView) findViewById(R.id.txtarrmon);
        returnDayText = (TextView) findViewById(R.id.txtarrday);
        originLayout = (LinearLayout) findViewById(R.id.llorigin);
        destinationLayout = (LinearLayout) findViewById(R.id.lldetination);
        firstNameText = (TextView) findViewById(R.id.txtoriginname);
        destinationNameText = (TextView) findViewById(R.id.txtdestname);
        destinationIataText = (TextView) findViewById(R.id.txtdestiata);
        firstIataText = (TextView) findViewById(R.id.txtoriginiata);
        searchButton = (Button) findViewById(R.id.btnsearch);
        departureMonthText = (TextView) findViewById(R.id.txtdeparturemon);
        departureDayText = (TextView) findViewById(R.id.txtdepartureday);
        calendarIcon = (ImageView) findViewById(R.id.imgcalarr);
        menuIcon = (ImageView) findViewById(R.id.imgmenu);
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.llbookflightheader);
        LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.lltopcorner);
        flightImageView = (ImageView) findViewById(R.id.imgflight);
        backImageView = (ImageView) findViewById(R.id.imgBack);
        arrivalLabel = (TextView) findViewById(R.id.txtarrival);
        originDestinationContainer = (LinearLayout) findViewById(R.id.llorigindestination);

        promoCodeEdit = (EditText) findViewById(R.id.editPromoCode);


        originDestinationLayout = (LinearLayout) findViewById(R.id.onwardAndReturnLayout);
        addFlightButton = (Button) findViewById(R.id.btnAddFlightForMultiCity);
        multiCityContainer = (LinearLayout) findViewById(R.id.multicity_container);
        multiCityAddPaxContainer = (LinearLayout) findViewById(R.id.multiCityAddPassengerContainer);

        // Fresh id lists; startSearch clears and refills them, and the swap button exchanges them.
        originLocationIds = new ArrayList<>();
        destinationLocationIds = new ArrayList<>();
        originLayout.setOnClickListener(this);
        destinationLayout.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        departureDateLayout.setOnClickListener(this);
        menuIcon.setOnClickListener(this);

        flightImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        // Resets the shared static form state, so a new screen does not inherit an earlier
        // search's counts or journey type.
        adultCount = 1;
        childCount = 0;
        infantCount = 0;
        isReturnJourney = false;
        isMultiCity = false;
        // An optional launch extra presets the origin. 0, meaning no extra, leaves it unset so
        // startSearch's default applies.
        originLocationId = getIntent().getIntExtra("defaultLocation", 0);
        originDestinationContainer.setOnClickListener(this);

    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * Routes picker results by request code. Results that are not RESULT_OK, or that carry no
     * data, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.d(logTag, "onActivityResult");

        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    // A single-journey date pick updates both dates, then re-runs validateDates
                    // without search-time errors.
                    case Constants.kCalendarRequestCode: {
                        applyDatesFromIntent(data);
                        validateDates(false);
                        break;
                    }

                    // isOriginPicker, set before the picker was opened, decides which side
                    // receives the name, short name and location id. Choosing a destination also
                    // marks it selected.
                    case Constants.kFindLocationRequestCode: {
                        if (isOriginPicker) {
                            firstNameText.setText(data.getStringExtra("name"));
                            firstIataText.setText(data.getStringExtra("shortname"));
                            originLocationId = data.getIntExtra("locationid", 0);
                        } else {
                            destinationNameText.setText(data.getStringExtra("name"));
                            destinationNameText.setAllCaps(true);
                            destinationIataText.setText(data.getStringExtra("shortname"));
                            destinationLocationId = data.getIntExtra("locationid", 0);
                            isDestinationSelected = true;
                            validateDates(false);
                        }
                        // The id is txtdestiata, so the semibold font goes to the destination code
                        // whichever side was set.
                        TextView txtdestname = (TextView) findViewById(R.id.txtdestiata);
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
                        txtdestname.setTypeface(typeface);
                        break;
                    }

                    // Fills the clicked row's origin or its destination. Choosing a destination
                    // also offers the same place as the origin of the row with the next tag.
                    case Constants.kFindLocationRequestCodeForMultiCity: {
                        int clickedAtPos = data.getIntExtra("clickedAtPos", -1);
                        View view1 = multiCityContainer.findViewWithTag(clickedAtPos);
                        if (isOriginPicker) {
                            if (view1 != null) {
                                applyMultiCityLocation(view1, data, true);
                            }
                        } else {
                            if (view1 != null) {
                                TextView txtdestnameMultiCity = (TextView) view1.findViewById(R.id.txtdestnameMultiCity);
                                txtdestnameMultiCity.setText(data.getStringExtra("name"));
                                TextView txtdestiataMultiCity = (TextView) view1.findViewById(R.id.txtdestiataMultiCity);
                                txtdestiataMultiCity.setText(data.getStringExtra("shortname"));
                                txtdestiataMultiCity.setAllCaps(true);
                                txtdestnameMultiCity.setAllCaps(true);
                                txtdestiataMultiCity.setTypeface(txtdestiataMultiCity.getTypeface(), Typeface.BOLD);
                                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
                                txtdestiataMultiCity.setTypeface(typeface);
                                validateMultiCityField(Constants.validateDataForMultiCityDestination, data.getIntExtra("clickedAtPos", -1), true);
                            }
                            // the next itinerary starts where this one ends
                            view1 = multiCityContainer.findViewWithTag(clickedAtPos + 1);
                            // applyMultiCityLocation with isOrigin false writes only when that
                            // row's origin is still blank, so an origin already chosen is kept.
                            // The lookup uses tag + 1; if no row has that tag, nothing is filled.
                            if (view1 != null) {
                                applyMultiCityLocation(view1, data, false);
                            }
                        }

                        // Six rows is the cap: at that count the add-flight container is hidden.
                        if (isMultiCity) {
                            if (!allMultiCityJourneysValid(false)) {
                                addFlightButton.setAlpha((float) 0.5);
                                addFlightButton.setEnabled(false);
                                multiCityAddPaxContainer.setVisibility(View.VISIBLE);
                            }
                            if (multiCityViewTags.size() == 6) {
                                multiCityAddPaxContainer.setVisibility(View.GONE);
                            } else {
                                addFlightButton.setAlpha((float) 1);
                                addFlightButton.setEnabled(true);
                                multiCityAddPaxContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        validateDates(false);
                        break;
                    }
                    // Stores the picked date on the clicked row as text millis and shows its day,
                    // month and weekday. It also moves multiCityDefaultDate to that date, so the
                    // next empty row starts from it.
                    case Constants.kCalendarRequestCodeForMultiCity: {
                        multiCityDefaultDate = new Date(data.getLongExtra(this.getString(R.string.departureName), multiCityDefaultDate.getTime()));
                        int clickedAtPos222 = data.getIntExtra("clickedAtPos", -1);

                        View view11 = multiCityContainer.findViewWithTag(clickedAtPos222);
                        TextView txtdeparturedateForMultiCity1 = (TextView) view11.findViewById(R.id.txtdeparturedateForMultiCity);
                        TextView txtdeparturemonForMultiCity1 = (TextView) view11.findViewById(R.id.txtdeparturemonForMultiCity);
                        TextView txtdeparturedayForMultiCity1 = (TextView) view11.findViewById(R.id.txtdeparturedayForMultiCity);
                        TextView tempViewToHoldValues12 = (TextView) view11.findViewById(R.id.tempViewToHoldValues);

                        long dateSelectedForCurrentJourney = data.getLongExtra(this.getString(R.string.departureName), multiCityDefaultDate.getTime());
                        tempViewToHoldValues12.setText("" + dateSelectedForCurrentJourney);

                        Calendar calendar22 = Calendar.getInstance();
                        calendar22.setTime(multiCityDefaultDate);
                        String deptday = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(multiCityDefaultDate);
                        String deptmonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(multiCityDefaultDate);
                        txtdeparturedateForMultiCity1.setText("" + multiCityDefaultDate.getDate());
                        // In multi-city rows a comma follows the month, unlike the single-journey
                        // labels.
                        txtdeparturemonForMultiCity1.setText(deptmonth + ",");
                        txtdeparturedayForMultiCity1.setText(deptday);

                        // This validation also restores normal styling on the date field if it had
                        // been marked red.
                        validateMultiCityField(Constants.validateDataForMulticityCalendar, clickedAtPos222, true);

                        // clear the dates of later itineraries that now fall before the selected date
                        for (int i = 0; i < multiCityViewTags.size(); i++) {
                            int tag = multiCityViewTags.get(i);
                            View journey = multiCityContainer.findViewWithTag(clickedAtPos222);
                            TextView tempViewToHoldValues123 = (TextView) journey.findViewById(R.id.tempViewToHoldValues);
                            View itinerary = multiCityContainer.findViewWithTag(tag);
                            TextView tempViewToHoldValues = (TextView) itinerary.findViewById(R.id.tempViewToHoldValues);
                            TextView txtdeparturedateForMultiCity = (TextView) itinerary.findViewById(R.id.txtdeparturedateForMultiCity);
                            TextView txtdeparturemonForMultiCity = (TextView) itinerary.findViewById(R.id.txtdeparturemonForMultiCity);
                            TextView txtdeparturedayForMultiCity = (TextView) itinerary.findViewById(R.id.txtdeparturedayForMultiCity);
                            if (!TextUtils.isEmpty(tempViewToHoldValues.getText().toString())) {
                                long millis = Long.parseLong(tempViewToHoldValues.getText().toString());
                                long millisTemp = Long.parseLong(tempViewToHoldValues123.getText().toString());
                                // Clears the visible date of rows with a higher tag whose stored
                                // date is earlier than the one just chosen. Example: rows 1, 2 and
                                // 3, with row 3 at millis 100; choosing 200 for row 1 blanks row
                                // 3's labels, so its date check fails until a new date is picked.
                                // The stored millis stay in the hidden view.
                                if (tag > clickedAtPos222 && millis < millisTemp) {
                                    txtdeparturedateForMultiCity.setText("");
                                    txtdeparturemonForMultiCity.setText("");
                                    txtdeparturedayForMultiCity.setText("");
                                }
                            }
                        }
                        if (isMultiCity) {
                            if (!allMultiCityJourneysValid(false)) {
                                addFlightButton.setAlpha((float) 0.5);
                                addFlightButton.setEnabled(false);
                                multiCityAddPaxContainer.setVisibility(View.VISIBLE);
                            }
                            if (multiCityViewTags.size() == 6) {
                                multiCityAddPaxContainer.setVisibility(View.GONE);
                            } else {
                                addFlightButton.setAlpha((float) 1);
                                addFlightButton.setEnabled(true);
                                multiCityAddPaxContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        validateDates(false);
                        break;
                    }
                }
            }
        }

    }

    /**
     * When opened from a promotion, back simply finishes. Otherwise the landing screen starts in a
     * new task that replaces the current one.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("fromPromotion", false))
            finish();
        else {
            Intent i = new Intent(this, LandingScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    /**
     * Handles the single-journey form's taps and the search button. Every tap first clears
     * JourneyFilter's promo and last-search flags.
     */
    @Override
    public void onClick(View view) {
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(logTag, "onClick view" + view.getId());
        Intent findLocationIntent = new Intent(this, FindLocationActivity.class);
        JourneyFilter.getInstance().hasPromo = false;
        JourneyFilter.getInstance().promoActive = false;
        JourneyFilter.getInstance().lastSearchFlag = false;
        switch (view.getId()) {
            // Saves the form to the search realm before anything else, after deleting everything
            // in that realm, so restoreLastSearch can rebuild it later. This happens even when the
            // search then stops for being offline or invalid.
            case R.id.btnsearch: {
                if (RealmHolder.instance == null) {
                    RealmHolder.instance = new RealmHolder();
                }
                RealmHolder realmHolder = RealmHolder.instance;
                int tabIndex = journeyTypeTabs.getSelectedTabPosition();
                MyApplication.getInstance();
                // The realm is opened from the search configuration and kept on the shared holder,
                // which restoreLastSearch reads.
                realmHolder.realm = Realm.getInstance(MyApplication._realmConfigurationForSearch);
                realmHolder.realm.beginTransaction();
                // remove every previously saved search before storing the new one
                realmHolder.realm.deleteAll();
                SearchRestoreRealm searchRealm = realmHolder.realm.createObject(SearchRestoreRealm.class);
                searchRealm.setType(3);
                searchRealm.setTabIndex(tabIndex);
                searchRealm.setFilter("");
                searchRealm.setOriginLocationId(String.valueOf(originLocationId));
                searchRealm.setOriginName(firstNameText.getText().toString());
                searchRealm.setOriginCode(firstIataText.getText().toString());
                searchRealm.setDestinationLocationId(String.valueOf(destinationLocationId));
                searchRealm.setDestinationName(destinationNameText.getText().toString());
                searchRealm.setDestinationCode(destinationIataText.getText().toString());
                searchRealm.setDepartureDate(departureDate);
                searchRealm.setTravelDate(departureDate);
                // returnDate is null for one-way, so the saved return date is then left unset.
                if (returnDate != null) {
                    searchRealm.setReturnDate(returnDate);
                }
                searchRealm.setAdultCount(adultCount);
                searchRealm.setChildCount(childCount);
                searchRealm.setInfantCount(infantCount);
                AppLogger.e("journey saved", "successfully");
                StringBuilder log = new StringBuilder().append("size: ");

                // Counts the rows inside the still-open transaction; the count only feeds the log
                // line.
                RealmResults results = realmHolder.realm.where(SearchRestoreRealm.class).findAll();
                AppLogger.d("after addition", log.append(results.size()).toString());
                realmHolder.realm.commitTransaction();

                // A connectivity status of 0 opens the network error screen and stops here, though
                // the form was already saved.
                if (NetworkUtils.getConnectivityStatus(this) == 0) {
                    Intent errorIntent = new Intent(this, NetworkErrorActivity.class);
                    startActivity(errorIntent);
                    break;
                }

                promoCode = promoCodeEdit.getText().toString();

                // Multi-city: every row must pass the origin, date and destination checks, with
                // failures marked red, before anything is sent.
                if (isMultiCity) {

                    if (allMultiCityJourneysValid(true)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonHelper.getInstance().showLoading(appContext);
                            }
                        });
                        // A fresh history list makes addRecentJourney collect one entry per row
                        // for setHistoryList below.
                        recentSearchHistory = new ArrayList<>();
                        // Multi-city searches send an empty promo code, even when the field has
                        // text.
                        promoCode = "";
                        ResultCallback responseListernerMethodScope = responseListener;
                        // Shared criteria and earlier journey selections are cleared, so only this
                        // search's rows are submitted.
                        SearchCriteria.getInstance().criteria.clear();

                        if (DataService.getInstance().selectedJourneys != null)
                            DataService.getInstance().selectedJourneys.clear();
                        if (DataService.getInstance().selectedJourneyTags != null)
                            DataService.getInstance().selectedJourneyTags.clear();
                        // Rows are read in on-screen order. i is the leg index passed to
                        // addSearchCriteria, and the date comes from the hidden millis view.
                        int totalMultiCityItineraries = multiCityContainer.getChildCount();
                        for (int i = 0; i < totalMultiCityItineraries; i++) {
                            View itinerary = multiCityContainer.getChildAt(i);
                            TextView txtFlightNumber = (TextView) itinerary.findViewById(R.id.txtFlightNumber);
                            TextView txtoriginname = (TextView) itinerary.findViewById(R.id.txtoriginnameMultiCity);
                            TextView txtoriginiata = (TextView) itinerary.findViewById(R.id.txtoriginiataMultiCity);
                            TextView txtdestname = (TextView) itinerary.findViewById(R.id.txtdestnameMultiCity);
                            TextView txtdestiata = (TextView) itinerary.findViewById(R.id.txtdestiataMultiCity);
                            long date = Long.parseLong("" + ((TextView) itinerary.findViewById(R.id.tempViewToHoldValues)).getText());

                            String flightNumber = txtFlightNumber.getText().toString();
                            addRecentJourney(txtoriginiata.getText().toString(), txtdestiata.getText().toString(), new Timestamp(date), adultCount, childCount, infantCount, "");
                            SearchCriteria.getInstance().addSearchCriteria(adultCount, childCount, infantCount, CommonHelper.getInstance().findAirportId((String) txtoriginiata.getText()), CommonHelper.getInstance().findAirportId((String) txtdestiata.getText()), new Timestamp(date), "", i);
                        }
                        // Opens the history realms, hands over the collected legs, then submits
                        // all criteria with this activity as the listener.
                        RecentSearchManager.getInstance().openRealms();

                        RecentSearchManager.getInstance().setHistoryList(recentSearchHistory);
                        SearchCriteria.getInstance().submitSearch(responseListernerMethodScope, 1);
                    }

                    break;
                }
                MyApplication.clickMe("Search Flights", "buttton click");
                // Chooses what validateDates checks: the destination if none is chosen, otherwise
                // the return date when a return trip still shows the select-date text. In any
                // other case the previous step value remains.
                if (!isDestinationSelected)
                    validationStep = 0;
                else if (isReturnJourney && returnDateText.getText().toString().equalsIgnoreCase(getString(R.string.selectdate))) {
                    validationStep = 1;
                }
                // The search starts only after validation passes. A null returnDate is filled with
                // now first, so startSearch gets two timestamps.
                if (validateDates(true)) {
                    if (returnDate == null)
                        returnDate = new Date();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonHelper.getInstance().showLoading(appContext);
                        }
                    });

                    startSearch(new Timestamp(departureDate.getTime()), new Timestamp(returnDate.getTime()), responseListener, promoCode);
                }
                // The current itinerary is recorded in recent searches whether or not the search
                // was started above.
                if (returnDate == null)
                    returnDate = new Date();
                RecentSearchManager.getInstance().openRealms();
                RecentSearchManager.getInstance().setCurrentItinerary(firstIataText.getText().toString(),
                        destinationIataText.getText().toString(), isReturnJourney, false,
                        3, departureDate.getTime(), returnDate.getTime(), promoCode, adultCount,
                        childCount, infantCount, false);

                break;
            }

            // Behaves the same as onBackPressed.
            case R.id.imgBack: {
                if (getIntent().getBooleanExtra("fromPromotion", false)) {
                    finish();
                    break;
                }
                Intent i = new Intent(this, LandingScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            }
            // Swaps origin and destination, including both ids and the id list references, but
            // only once a destination is chosen and it is not an excluded location. Codes are
            // upper-cased along the way.
            case R.id.imgflight: {
                if (!destinationNameText.getText().toString().equalsIgnoreCase(getString(R.string.select)) && !destinationNameText.getText().toString().equalsIgnoreCase("")) {
                    String destinationName = destinationNameText.getText().toString();
                    String destinationCode = destinationIataText.getText().toString();
                    if (isLocationAvailable(destinationName)) {
                        destinationName = destinationNameText.getText().toString();
                        destinationCode = destinationIataText.getText().toString();
                        destinationNameText.setText(firstNameText.getText().toString());
                        destinationIataText.setText(firstIataText.getText().toString().toUpperCase());
                        firstNameText.setText(destinationName);
                        firstIataText.setText(destinationCode.toUpperCase());
                        int destinationID = destinationLocationId;
                        destinationLocationId = originLocationId;
                        originLocationId = destinationID;
                        ArrayList<Integer> destinationIdS = destinationLocationIds;
                        destinationLocationIds = originLocationIds;
                        originLocationIds = destinationIdS;
                    }
                }

                break;
            }
            case R.id.imgmenu: {
                drawerHelper.toggleDrawer(true);
                break;
            }
            // The departure picker needs a destination first; without one the destination field is
            // marked red and nothing opens.
            case R.id.lldeparturedate: {
                isOriginPicker = false;
                if (!isDestinationSelected) {
                    validationStep = 0;
                    validateDates(false);
                    break;
                }
                String origin = firstNameText.getText().toString();
                if (origin.length() > 0) {
                    Intent calenderIntent = new Intent(this, CalenderViewActivity.class);

                    String keyFrom = getResources().getString(R.string.from);
                    calenderIntent.putExtra(keyFrom, firstIataText.getText().toString());

                    String keyTo = getResources().getString(R.string.to);
                    calenderIntent.putExtra(keyTo, destinationIataText.getText().toString());

                    String keyJourneyType = getResources().getString(R.string.lbl_selectedtab_key);
                    int valueJourneyType = journeyTypeTabs.getSelectedTabPosition();
                    calenderIntent.putExtra(keyJourneyType, valueJourneyType);
                    // The calendar gets both current dates and the trip type. tabClicked is 0 here
                    // and 1 from the return date field.
                    if (departureDate != null)
                        calenderIntent.putExtra(getResources().getString(R.string.departure), departureDate.getTime());
                    if (isReturnJourney && returnDate != null) {
                        calenderIntent.putExtra(getResources().getString(R.string.txtreturn), returnDate.getTime());
                    }
                    calenderIntent.putExtra("isReturn", isReturnJourney);
                    calenderIntent.putExtra("tabClicked", 0);

                    startActivityForResult(calenderIntent, Constants.kCalendarRequestCode);
                }

                break;
            }
            case R.id.lldetination: {
                // Inside the lldetination case the id is never llorigin, so isOriginPicker becomes
                // false.
                isOriginPicker = view.getId() == R.id.llorigin;
                findLocationIntent.putExtra("isorigin", isOriginPicker);
                // An unset origin gets the same fixed default as startSearch. The origin goes in
                // hidelocation, and for either fixed id the other one goes in
                // hidemultiairportlocation.
                if (originLocationId == 0) {
                    originLocationId = 2000026;
                }
                // validationStep 0 makes validateDates check the returned destination.
                validationStep = 0;
                findLocationIntent.putExtra("hidelocation", originLocationId);
                if (originLocationId == 2000026) {
                    findLocationIntent.putExtra("hidemultiairportlocation", 2000032);
                }
                if (originLocationId == 2000032) {
                    findLocationIntent.putExtra("hidemultiairportlocation", 2000026);
                }
                MyApplication.clickMe("Select destination", "buttton click");
                startActivityForResult(findLocationIntent, Constants.kFindLocationRequestCode);
                break;
            }
            // Origin picker: it hides the excluded ids and the current destination, plus the
            // paired id when the destination is one of the two fixed ids. isOriginPicker becomes
            // true here.
            case R.id.llorigin: {
                findLocationIntent.putExtra("hideLocationsFromOrigin", getExcludedLocationIds());
                MyApplication.clickMe("Select orign", "buttton click");
                isOriginPicker = (view.getId() == R.id.llorigin);
                findLocationIntent.putExtra("isorigin", isOriginPicker);
                findLocationIntent.putExtra("hidelocation", destinationLocationId);
                if (destinationLocationId == 2000026) {
                    findLocationIntent.putExtra("hidemultiairportlocation", 2000032);
                }
                if (destinationLocationId == 2000032) {
                    findLocationIntent.putExtra("hidemultiairportlocation", 2000026);
                }
                startActivityForResult(findLocationIntent, Constants.kFindLocationRequestCode);
                break;
            }
            // The return picker needs a destination. It sets validationStep to 1, so the result is
            // checked against the return date label.
            case R.id.llreturndate: {
                isOriginPicker = false;
                if (!isDestinationSelected) {
                    validationStep = 0;
                    validateDates(false);
                    break;
                }
                validationStep = 1;
                String destination = destinationNameText.getText().toString();
                if (destination.length() > 0) {
                    Intent calenderIntent = new Intent(this, CalenderViewActivity.class);

                    String keyFrom = getResources().getString(R.string.from);
                    calenderIntent.putExtra(keyFrom, firstIataText.getText().toString());

                    String keyTo = getResources().getString(R.string.to);
                    calenderIntent.putExtra(keyTo, destinationIataText.getText().toString());

                    String keyJourneyType = getResources().getString(R.string.lbl_selectedtab_key);
                    int valueJourneyType = journeyTypeTabs.getSelectedTabPosition();
                    calenderIntent.putExtra(keyJourneyType, valueJourneyType);
                    if (departureDate != null)
                        calenderIntent.putExtra(getResources().getString(R.string.departure), departureDate.getTime());
                    if (returnDate != null)
                        calenderIntent.putExtra(getResources().getString(R.string.txtreturn), returnDate.getTime());
                    calenderIntent.putExtra("isReturn", isReturnJourney);
                    calenderIntent.putExtra("tabClicked", 1);

                    startActivityForResult(calenderIntent, Constants.kCalendarRequestCode);
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the screen in a fixed order: fonts, initViews, the tab listener, the tabs, initial
     * dates and two multi-city rows. It then applies promotion extras if present, and either
     * replays a recent search by id or sets up a plain form with one adult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonHelper.registerActivity("SearchFlightActivity", this);
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(logTag, "onCreate");

        setContentView(R.layout.activity_book_flight);
        isFirstLaunch = false;
        DataService.getInstance().initialized = false;

        TextView txtbookflightHeader = (TextView) findViewById(R.id.txtbookflightHeader);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtbookflightHeader.setTypeface(typeface);

        TextView txtdeparrcity = (TextView) findViewById(R.id.txtdeparrcity);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtdeparrcity.setTypeface(typeface);

        TextView txtdeparture = (TextView) findViewById(R.id.txtdeparture);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtdeparture.setTypeface(typeface);

        TextView txtarrival = (TextView) findViewById(R.id.txtarrival);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtarrival.setTypeface(typeface);

        TextView txtselectpax = (TextView) findViewById(R.id.txtselectpax);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtselectpax.setTypeface(typeface);

        TextView btnsearch = (TextView) findViewById(R.id.btnsearch);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        btnsearch.setTypeface(typeface);

        TextView txtoriginiata = (TextView) findViewById(R.id.txtoriginiata);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtoriginiata.setTypeface(typeface);

        TextView txtdeparturemon = (TextView) findViewById(R.id.txtdeparturemon);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtdeparturemon.setTypeface(typeface);

        TextView txtdeparturedate = (TextView) findViewById(R.id.txtdeparturedate);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtdeparturedate.setTypeface(typeface);

        TextView txtarrmon = (TextView) findViewById(R.id.txtarrmon);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtarrmon.setTypeface(typeface);

        TextView txtarrdate = (TextView) findViewById(R.id.txtarrdate);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        txtarrdate.setTypeface(typeface);

        TextView promocode = (TextView) findViewById(R.id.promocode);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        promocode.setTypeface(typeface);

        // initViews must run before the tab listener and rows below, which use the views and
        // static lists it sets.
        initViews();

        final LinearLayout promoLayout = (LinearLayout) findViewById(R.id.llpromocode);

        // Asks the parent to give focus to the city label view.
        View someView = findViewById(R.id.txtdeparrcity);
        someView.getParent().requestChildFocus(someView, someView);
        // The promo field starts visible only when DataService.firstLaunch is set. The tab
        // listener later shows it for one-way and return and hides it for multi-city.
        if (DataService.getInstance().firstLaunch) {
            promoLayout.setVisibility(View.VISIBLE);

        } else {
            promoLayout.setVisibility(View.GONE);

        }
        // The tab position decides the mode: 0 one-way, 1 return, 2 multi-city. Each branch sets
        // the static flags and shows the matching layout; the single-journey tabs also set
        // validationStep to 0 or 1.
        journeyTypeTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    setReturnDateEnabled(false);
                    isReturnJourney = false;
                    originDestinationLayout.setVisibility(View.VISIBLE);
                    multiCityContainer.setVisibility(View.GONE);
                    multiCityAddPaxContainer.setVisibility(View.GONE);
                    isMultiCity = false;
                    promoLayout.setVisibility(View.VISIBLE);
                    validationStep = 0;
                    // Leaving a replayed multi-city search for a single-journey tab clears
                    // isFromRecentHistory and requires a new destination.
                    if (isFromRecentHistory) {
                        isFromRecentHistory = false;
                        isDestinationSelected = false;
                    }
                } else if (tab.getPosition() == 1) {
                    // The return label resets to the select-date text, so validateDates' return
                    // check fails until a new date is picked.
                    setReturnDateEnabled(true);
                    promoLayout.setVisibility(View.VISIBLE);
                    returnDateText.setText(getString(R.string.selectdate));
                    returnDayText.setText("");
                    returnMonthText.setText("");
                    returnDateText.setTextColor(getResources().getColor(R.color.colorArrived));
                    isReturnJourney = true;
                    originDestinationLayout.setVisibility(View.VISIBLE);
                    multiCityContainer.setVisibility(View.GONE);
                    multiCityAddPaxContainer.setVisibility(View.GONE);
                    isMultiCity = false;
                    validationStep = 1;
                    if (isFromRecentHistory) {
                        isFromRecentHistory = false;
                        isDestinationSelected = false;
                    }
                } else if (tab.getPosition() == 2) {
                    // The add button starts disabled here and gets a listener object holding this
                    // activity.
                    isReturnJourney = false;
                    addFlightButton.setAlpha((float) 0.5);
                    addFlightButton.setEnabled(false);
                    promoLayout.setVisibility(View.GONE);
                    isMultiCity = true;
                    originDestinationLayout.setVisibility(View.GONE);
                    multiCityContainer.setVisibility(View.VISIBLE);
                    multiCityAddPaxContainer.setVisibility(View.VISIBLE);
                    if (multiCityViewTags.size() == 6) {
                        multiCityAddPaxContainer.setVisibility(View.GONE);
                    } else {
                        multiCityAddPaxContainer.setVisibility(View.VISIBLE);
                    }
                    addFlightButton.setOnClickListener(new SearchFlightMultiCityClickListener(SearchFlightActivity.this));
                }
            }

            // Reselecting a single-journey tab re-applies only the return date state and flag.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    setReturnDateEnabled(false);
                    isReturnJourney = false;
                } else if (tab.getPosition() == 1) {
                    setReturnDateEnabled(true);
                    isReturnJourney = true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        if (DataService.getSettings() == PlannerContext.LogLevel.DEBUG || DataService.getSettings() == PlannerContext.LogLevel.DEBUG_AND_VERBOSE || DataService.getSettings() == PlannerContext.LogLevel.INFO_AND_DEBUG)
            AppLogger.d(logTag, "populateTabs");
        int tabWidth = journeyTypeTabs.getLayoutParams().width / 2;
        // Tabs are added in enum order. The RETURN case has no break, so after the return tab it
        // also adds the multi-city tab. TabLayout selects the first tab added, which already fires
        // onTabSelected for position 0.
        for (Constants.journeyTypes type : Constants.journeyTypes.values()) {
            switch (type) {
                case ONEWAY:
                    TabLayout tabLayout = journeyTypeTabs;
                    TabLayout.Tab oneWayTab = tabLayout.newTab();
                    oneWayTab.setText(getString(R.string.oneway));
                    tabLayout.addTab(oneWayTab);
                    break;
                case RETURN:
                    TabLayout tabLayout1 = journeyTypeTabs;
                    TabLayout.Tab returnTab = tabLayout1.newTab();
                    returnTab.setText(getString(R.string.sreturn));
                    tabLayout1.addTab(returnTab);
                default:
                    TabLayout tabLayout2 = journeyTypeTabs;
                    TabLayout.Tab multiCityTab = tabLayout2.newTab();
                    multiCityTab.setText(getString(R.string.multicity));
                    tabLayout2.addTab(multiCityTab);
            }
        }
        // Return is the starting tab; selecting it fires the listener, which enables the return
        // date.
        journeyTypeTabs.getTabAt(1).select();
        AppLogger.d(logTag, "initializeDate");
        // The GMT calendar only supplies the current instant; the formatters use the default zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd", Locale.ENGLISH);
        departureDateText.setText(sdf1.format(calendar.getTime()));
        departureMonthText.setText(new SimpleDateFormat("MMM", Locale.ENGLISH).format(calendar.getTime()));
        departureDayText.setText(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime()));
        departureDate = new Date();
        multiCityDefaultDate = new Date();
        addFlightButton.setAlpha((float) 0.5);
        addFlightButton.setEnabled(false);
        // Starts with two rows, the first prefilled, and neither has a remove link.
        addMultiCityJourney(true, true);
        addMultiCityJourney(true, false);

        // Promotion launch: each extra sits in its own try, so a failure in one, such as an
        // unknown city, does not stop the others.
        if (getIntent().getBooleanExtra("fromPromotion", false)) {
            try {
                try {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("originCity"))) {
                        String airportNameFetched = CommonHelper.getInstance().findAirportName(getIntent().getStringExtra("originCity"));
                        firstNameText.setText(airportNameFetched.toUpperCase());
                        firstIataText.setText(CommonHelper.getInstance().findAirportCode(getIntent().getStringExtra("originCity")).toUpperCase());
                        int airportId = CommonHelper.getInstance().findAirportId(getIntent().getStringExtra("originCity"));
                        originLocationId = airportId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("destinationCity"))) {
                        String airportNameFetched = CommonHelper.getInstance().findAirportName(getIntent().getStringExtra("destinationCity"));
                        destinationNameText.setText(airportNameFetched.toUpperCase());
                        TextView txtdestname = (TextView) findViewById(R.id.txtdestname);
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
                        txtdestname.setTypeface(typeface);
                        destinationIataText.setText(CommonHelper.getInstance().findAirportCode(getIntent().getStringExtra("destinationCity")).toUpperCase());
                        isDestinationSelected = true;
                        int airportId = CommonHelper.getInstance().findAirportId(getIntent().getStringExtra("destinationCity"));
                        destinationLocationId = airportId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("promoCode"))) {
                        promoCodeEdit.setText(getIntent().getStringExtra("promoCode"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("tripType"))) {
                        // "onward" picks the one-way tab and "return" the return tab; other values
                        // keep the current tab.
                        if (getIntent().getStringExtra("tripType").equals("onward"))
                            journeyTypeTabs.getTabAt(0).select();
                        else if (getIntent().getStringExtra("tripType").equals("return"))
                            journeyTypeTabs.getTabAt(1).select();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Either date extra other than -1 makes applyDatesFromIntent read both dates
                    // from the launch intent. With only a departure extra, the return becomes now.
                    if (getIntent().getLongExtra(getString(R.string.departureName), -1) != -1 && !TextUtils.isEmpty(getIntent().getLongExtra(getString(R.string.departureName), -1) + ""))
                        applyDatesFromIntent(getIntent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (getIntent().getLongExtra(getString(R.string.txtreturnName), -1) != -1 && !TextUtils.isEmpty(getIntent().getLongExtra(getString(R.string.txtreturnName), -1) + ""))
                        applyDatesFromIntent(getIntent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                AppLogger.e(logTag, e.toString());
            }
        }

        // A positive history id replays that saved search at once instead of waiting for a tap.
        if (getIntent().getIntExtra("searchHistoryReferenceID", -1) > 0) {
            int currentHistoryID = getIntent().getIntExtra("searchHistoryReferenceID", -1);
            Realm historyRealm = RecentSearchManager.getInstance().realm;
            Integer historyId = currentHistoryID;
            // The query filters on the integer "id" column equal to the history id.
            RealmResults historyRealms = historyRealm.where(RecentSearchHistoryRealm.class).equalTo("id", historyId).findAll();
            // Only the first matching row decides the mode.
            int currentTabType = ((RecentSearchHistoryRealm) historyRealms.get(0)).getTabType();
            // 26 marks a multi-city search
            if (currentTabType == 26) {

                // Multi-city replay: rows are rebuilt from the saved legs, filled in, recorded
                // again in recent searches, and submitted if all rows pass validation.
                isMultiCity = true;
                promoCode = promoCodeEdit.getText().toString();
                recentSearchHistory = new ArrayList<>();
                isFromRecentHistory = true;
                String promoCodeMethodScope = promoCode;
                ResultCallback responseListernerMethodScope = responseListener;

                ArrayList<RecentSearchJourneysRealm> itineraryJourneys = RecentSearchManager.getInstance().getJourneysByReference(currentHistoryID);
                multiCityContainer.removeAllViews();

                // Creates one row per saved leg, all prefilled except the last; every row's fields
                // are then overwritten from the saved legs below.
                for (int i = 0; i < itineraryJourneys.size(); i++) {
                    if (i == itineraryJourneys.size() - 1)
                        addMultiCityJourney(true, false);
                    else
                        addMultiCityJourney(true, true);
                }
                SearchCriteria.getInstance().criteria.clear();
                if (DataService.getInstance().selectedJourneys != null)
                    DataService.getInstance().selectedJourneys.clear();
                // Counts are set on the statics before populatePaxTypes, so the restriction logic
                // sees the saved values.
                adultCount = ((RecentSearchHistoryRealm) historyRealms.get(0)).getAdultCount();
                childCount = ((RecentSearchHistoryRealm) historyRealms.get(0)).getChildCount();
                infantCount = ((RecentSearchHistoryRealm) historyRealms.get(0)).getInfantCount();
                populatePaxTypes(((RecentSearchHistoryRealm) historyRealms.get(0)).getAdultCount(), ((RecentSearchHistoryRealm) historyRealms.get(0)).getChildCount(), ((RecentSearchHistoryRealm) historyRealms.get(0)).getInfantCount());
                // Selecting the multi-city tab here shows the rows and sets isMultiCity.
                journeyTypeTabs.getTabAt(2).select();
                isDestinationSelected = true;

                int totalMultiCityItineraries = multiCityContainer.getChildCount();
                for (int i = 0; i < totalMultiCityItineraries; i++) {
                    View itinerary = multiCityContainer.getChildAt(i);
                    TextView txtFlightNumber = (TextView) itinerary.findViewById(R.id.txtFlightNumber);
                    txtFlightNumber.setText("Flight " + (i + 1));
                    TextView txtoriginname = (TextView) itinerary.findViewById(R.id.txtoriginnameMultiCity);
                    txtoriginname.setText(CommonHelper.getInstance().findAirportName(itineraryJourneys.get(i).getOrigin()));
                    TextView txtoriginiataMultiCity = (TextView) itinerary.findViewById(R.id.txtoriginiataMultiCity);
                    txtoriginiataMultiCity.setText(CommonHelper.getInstance().findAirportCode(itineraryJourneys.get(i).getOrigin()));
                    TextView txtdestnameMultiCity = (TextView) itinerary.findViewById(R.id.txtdestnameMultiCity);
                    txtdestnameMultiCity.setText(CommonHelper.getInstance().findAirportName(itineraryJourneys.get(i).getDestination()).toUpperCase());
                    TextView txtdestiata = (TextView) itinerary.findViewById(R.id.txtdestiataMultiCity);
                    txtdestiata.setText(CommonHelper.getInstance().findAirportCode(itineraryJourneys.get(i).getDestination()));

                    // applyDatesFromIntent is fed each leg's date, so departureDate ends as the
                    // last leg's date. The return date is switched off after each call.
                    Intent dateIntent = new Intent();
                    dateIntent.putExtra(getString(R.string.departureName), itineraryJourneys.get(i).getTravelDate());
                    applyDatesFromIntent(dateIntent);
                    setReturnDateEnabled(false);
                    isReturnJourney = false;
                    TextView txtdeparturedateForMultiCity = (TextView) itinerary.findViewById(R.id.txtdeparturedateForMultiCity);
                    TextView txtdeparturemonForMultiCity = (TextView) itinerary.findViewById(R.id.txtdeparturemonForMultiCity);
                    TextView txtdeparturedayForMultiCity = (TextView) itinerary.findViewById(R.id.txtdeparturedayForMultiCity);
                    TextView tempViewToHoldValues = (TextView) itinerary.findViewById(R.id.tempViewToHoldValues);

                    Calendar calendarTemp = Calendar.getInstance();
                    calendarTemp.setTime(itineraryJourneys.get(i).getTravelDate());
                    String arrivalDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(itineraryJourneys.get(i).getTravelDate());
                    String arrivalMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(itineraryJourneys.get(i).getTravelDate());
                    txtdeparturedateForMultiCity.setText("" + itineraryJourneys.get(i).getTravelDate().getDate());
                    txtdeparturemonForMultiCity.setText(arrivalMonth + ",");
                    txtdeparturedayForMultiCity.setText(arrivalDay);
                    // The hidden view gets the leg date as millis, which the search loop and the
                    // date lower bounds read.
                    tempViewToHoldValues.setText("" + calendarTemp.getTimeInMillis());

                    long date = (itineraryJourneys.get(i).getTravelDate().getTime());
                    String flightNumber = txtFlightNumber.getText().toString();

                    // The same leg values feed both the history entry and the search criteria. The
                    // promo code here is whatever the promo field held.
                    addRecentJourney(txtoriginiataMultiCity.getText().toString(), txtdestiata.getText().toString(), new Timestamp(date), adultCount, childCount, infantCount, promoCodeMethodScope);
                    SearchCriteria.getInstance().addSearchCriteria(adultCount, childCount, infantCount, CommonHelper.getInstance().findAirportId((String) txtoriginiataMultiCity.getText()), CommonHelper.getInstance().findAirportId((String) txtdestiata.getText()), new Timestamp(date), promoCodeMethodScope, i);
                }

                // If all rows are valid, a SearchFlightRunnable is run on the UI thread, then the
                // history and criteria are submitted as in the search button path.
                if (allMultiCityJourneysValid(true)) {
                    runOnUiThread(new SearchFlightRunnable(this));
                    RecentSearchManager.getInstance().openRealms();
                    RecentSearchManager.getInstance().setHistoryList(recentSearchHistory);
                    SearchCriteria.getInstance().submitSearch(responseListernerMethodScope, 1);
                }
                // After the replay the add button is enabled whatever the row count.
                addFlightButton.setAlpha((float) 1);
                addFlightButton.setEnabled(true);

            } else {
                // Single-journey replay: each matching row sets the form, dates, passengers and
                // tab; when several rows match, the last one wins.
                multiCityAddPaxContainer.setVisibility(View.GONE);
                for (int i = 0; i < historyRealms.size(); i++) {
                    Intent dateIntent = new Intent();
                    destinationIataText.setText(CommonHelper.getInstance().findAirportCode(((RecentSearchHistoryRealm) historyRealms.get(i)).getDestination()));
                    destinationNameText.setText(CommonHelper.getInstance().findAirportName(((RecentSearchHistoryRealm) historyRealms.get(i)).getDestination()).toUpperCase());
                    TextView txtdestname = (TextView) findViewById(R.id.txtdestname);
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
                    txtdestname.setTypeface(typeface);
                    destinationLocationId = CommonHelper.getInstance().findAirportId(((RecentSearchHistoryRealm) historyRealms.get(i)).getDestination());
                    dateIntent.putExtra(getString(R.string.departureName), ((RecentSearchHistoryRealm) historyRealms.get(i)).getDepartureDate().getTime());
                    // A null array stored under the return key makes getLongExtra fall back to the
                    // current time, so at first only the departure comes from the saved row.
                    dateIntent.putExtra(getString(R.string.txtreturnName), (Parcelable[]) null);
                    applyDatesFromIntent(dateIntent);
                    // A saved return date that formats to this fixed text is treated as no return
                    // leg. Otherwise the return date is applied and the return state enabled.
                    if (RecentSearchManager.getInstance().formatDate(((RecentSearchHistoryRealm) historyRealms.get(i)).getReturnDate()).equals("1970-30-01")) {
                        setReturnDateEnabled(false);
                        isReturnJourney = false;
                    } else {
                        dateIntent.putExtra(getString(R.string.txtreturnName), ((RecentSearchHistoryRealm) historyRealms.get(i)).getReturnDate().getTime());
                        applyDatesFromIntent(dateIntent);
                        setReturnDateEnabled(true);
                        isReturnJourney = true;
                        CommonHelper.getInstance().setTextFromResource(returnDateText, R.color.colortheme, appContext);
                        CommonHelper.getInstance().setTextFromResource(returnMonthText, R.color.colortheme, appContext);
                        CommonHelper.getInstance().setTextFromResource(returnDayText, R.color.colortheme, appContext);
                    }
                    firstIataText.setText(CommonHelper.getInstance().findAirportCode(((RecentSearchHistoryRealm) historyRealms.get(i)).getOrigin()));
                    firstNameText.setText(CommonHelper.getInstance().findAirportName(((RecentSearchHistoryRealm) historyRealms.get(i)).getOrigin()));
                    originLocationId = CommonHelper.getInstance().findAirportId(((RecentSearchHistoryRealm) historyRealms.get(i)).getOrigin());

                    destinationIataText.setText(CommonHelper.getInstance().findAirportCode(((RecentSearchHistoryRealm) historyRealms.get(i)).getDestination()));
                    destinationNameText.setText(CommonHelper.getInstance().findAirportName(((RecentSearchHistoryRealm) historyRealms.get(i)).getDestination()).toUpperCase());
                    destinationLocationId = CommonHelper.getInstance().findAirportId(((RecentSearchHistoryRealm) historyRealms.get(i)).getDestination());
                    TextView txtdestname1 = (TextView) findViewById(R.id.txtdestname);
                    Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
                    txtdestname1.setTypeface(typeface1);
                    adultCount = ((RecentSearchHistoryRealm) historyRealms.get(i)).getAdultCount();
                    childCount = ((RecentSearchHistoryRealm) historyRealms.get(i)).getChildCount();
                    infantCount = ((RecentSearchHistoryRealm) historyRealms.get(i)).getInfantCount();
                    populatePaxTypes(((RecentSearchHistoryRealm) historyRealms.get(i)).getAdultCount(), ((RecentSearchHistoryRealm) historyRealms.get(i)).getChildCount(), ((RecentSearchHistoryRealm) historyRealms.get(i)).getInfantCount());
                    // Tab type 25 selects the return tab and 24 the one-way tab, the same values
                    // startSearch passes for two legs and one leg.
                    int tabType = ((RecentSearchHistoryRealm) historyRealms.get(i)).getTabType();

                    if (tabType == 25)
                        journeyTypeTabs.getTabAt(1).select();
                    else if (((RecentSearchHistoryRealm) historyRealms.get(i)).getTabType() == 24)
                        journeyTypeTabs.getTabAt(0).select();

                    isDestinationSelected = true;
                }

                // A null return is filled with now before both the recent-search record and
                // startSearch.
                if (returnDate == null)
                    returnDate = new Date();
                RecentSearchManager.getInstance().openRealms();
                RecentSearchManager.getInstance().setCurrentItinerary(firstIataText.getText().toString(),
                        destinationIataText.getText().toString(), isReturnJourney, false,
                        3, departureDate.getTime(), returnDate.getTime(), promoCode, adultCount,
                        childCount, infantCount, false);

                // Runs a SearchFlightRefreshRunnable on the UI thread, then searches the replayed
                // form directly, without validateDates.
                runOnUiThread(new SearchFlightRefreshRunnable(this));
                startSearch(new Timestamp(departureDate.getTime()), new Timestamp(returnDate.getTime()), responseListener, promoCode);
            }

        } else {
            // Plain launch: one adult, no children or infants, and the multi-city add area hidden.
            populatePaxTypes(1, 0, 0);
            multiCityAddPaxContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Resets booking state left by earlier screens each time the form comes to the front:
     * DataService and AppHelpers selections, cart, seats and add-ons, the result screens' sort
     * options, and the planner cart. It also stops the timer service and signs in to the payment
     * session when a profile is logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        // CommonHelper.enabled is a one-shot request to re-run initViews, which resets the form's
        // static state.
        if (CommonHelper.getInstance().enabled) {
            CommonHelper.getInstance().enabled = false;
            initViews();
        }

        AppHelpers.getSharedInstance().fpxReady = false;
        DataService.getInstance().addonCodeFlagsByJourney = new HashMap<>();
        SearchResultActivity.sortOption = 0;
        ReturnFlightActvity.sortOption = 0;
        MultiCitySearchResultActivity.sortOption = 0;
        AppHelpers.getSharedInstance().addonsPref = Constants.AddonsPref.NONE;
        TravelInsuranceActivity.insuranceSelected = false;
        DataService.getInstance().checkoutActive = false;
        // Stopping the timer service is tried on each resume; a failure is only printed.
        try {
            this.stopService(new Intent(this, TimerIntentService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataService.getInstance().fareBrandsByTag = new HashMap<>();
        DataService.getInstance().initialized = false;
        DataService.getInstance().offlineMode = false;
        // Loading is not hidden when the screen was opened to replay a history search, which
        // onCreate has already started.
        if (getIntent().getIntExtra("searchHistoryReferenceID", -1) == -1) {
            try {
                CommonHelper.getInstance().hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A payment setup failure hides loading and logs. A login failure is only printed, and
        // isProfileSetupDone stays true.
        if (MyApplication.getInstance().get_profileIsLogin(appContext)) {
            try {
                PaymentSession paymentClient = MPointResponseHandler.getInstance().getClient(this);
                DataService.getInstance().sessionStore = paymentClient;

                try {
                    isProfileSetupDone = true;
                    DataService.getInstance().sessionStore.login(DataService.getInstance().currentToken,
                            DataService.getInstance().getPointClientInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                CommonHelper.getInstance().hideLoading();
                AppLogger.e("Payment", "Setup fails");
            }
        }
        // LandingScreenActivity.isBlocked is a one-shot request to rebuild the form from the last
        // saved search.
        try {
            if (LandingScreenActivity.isBlocked) {
                LandingScreenActivity.isBlocked = false;
                restoreLastSearch();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        DataService.getInstance().loggedIn = false;
        isTabSwitchAllowed = true;
        DataService.getInstance().passengerNameKeys = new HashMap<>();
        DataService.getInstance().travelerMap = new HashMap<>();
        // nextInt(10000) gives a value from 0 to 9999.
        DataService.getInstance().selectedIndex = random.nextInt(10000);
        TravellerInfoActivity.tabGuestFlags = null;

        try {
            MyApplication.setScreenName("Search Flight Screen");
        } catch (Exception ignored) {
        }
        // startSearch clears and refills these lists, so emptying them here only drops stale
        // entries.
        originLocationIds.clear();
        destinationLocationIds.clear();

        DataService.getInstance().travelProducts = null;
        DataService.getInstance().bookingTravelers = null;
        DataService.getInstance().onwardNormalSeatProducts = null;
        DataService.getInstance().onwardFreeSeatProducts = null;
        DataService.getInstance().returnNormalSeatProducts = null;
        DataService.getInstance().returnFreeSeatProducts = null;
        DataService.getInstance().returnSeatSelections = null;
        DataService.getInstance().onwardSeatSelections = null;
        AppHelpers.getSharedInstance().productList = null;
        DataService.getInstance().selectedJourneys = null;
        DataService.getInstance().cartCounts = null;
        DataService.getInstance().cartArray = null;
        AppHelpers.getSharedInstance().cartList = null;
        DataService.getInstance().onwardSeatCodesByTrip = null;
        DataService.getInstance().returnSeatCodesByTrip = null;
        DataService.getInstance().onwardSeatCodesByTrip = null;
        DataService.getInstance().returnSeatCodesByTrip = null;
        DataService.getInstance().multiCitySeatCodesByTab = null;
        AddOnsActivity.loadingAddons = false;
        AddOnsActivity.addonsReady = false;
        PlannerContext client = CyrazoManager.getInstance().client;

        // Clears the planner cart for the current retail client and customer profile.
        client.clearCart(true, DataService.getInstance().getRetailClientInfo(), MyApplication.getInstance().get_CustomerProfileId(this));

        DataService.getInstance().addressInfo = null;
        DataService.getInstance().travelerInfo = null;

        DataService.getInstance().dirty = false;
        DataService.getInstance().productList = null;
        DataService.getInstance().setCartLoaded(false);
        DataService.getInstance().simPrice = 0L;
        DataService.getInstance().simCountryId = 0;
        DataService.getInstance().simCurrencySymbol = "";
        DataService.getInstance().currentTag = "";
        if (DataService.getInstance().bookingTravelers != null)
            DataService.getInstance().bookingTravelers.clear();
        if (DataService.getInstance().cartArray != null)
            DataService.getInstance().cartArray = null;

        // A one-shot flag that reopens the multi-city tab.
        if (SearchFlightActivity.isRestoringFromHistory) {
            journeyTypeTabs.getTabAt(2).select();
            isRestoringFromHistory = false;
        }
    }

    /**
     * Records one multi-city leg as a one-way itinerary with a zero return time. While
     * recentSearchHistory is a list, it also appends that current itinerary to it.
     */
    public final void addRecentJourney(String origin, String destination, Timestamp travelDate, int adultCount, int childCount, int infantCount, String promoCode) {
        RecentSearchManager.getInstance().setCurrentItinerary(origin, destination, false, true,
                3, travelDate.getTime(), 0L, promoCode, adultCount, childCount,
                infantCount, false);
        ArrayList<RecentSearchHistoryRealm> history = recentSearchHistory;
        if (history != null)
            history.add(RecentSearchManager.getInstance().getCurrentItinerary());
    }

    /**
     * Failure callback: hides loading and opens the no-flight screen unless isErrorSuppressed is
     * set. In that case the flag is cleared, so only one error is swallowed.
     */
    @Override
    public void processResponse(Exception throwable, HttpClient httpClient, PlannerContext retailClient) {
        CommonHelper.getInstance().hideLoading();
        if (!isErrorSuppressed)
            startActivity(new Intent(this, NoFlightErrorDisplayActivity.class));
        else
            isErrorSuppressed = false;
    }

    /**
     * Writes a picked location as the row's origin. With isOrigin false it writes only into a
     * blank origin, which carries a destination forward to the next row.
     */
    public final void applyMultiCityLocation(View view1, Intent data, boolean isOrigin) {
        TextView txtoriginnameMultiCity = (TextView) view1.findViewById(R.id.txtoriginnameMultiCity);

        if (isOrigin || (txtoriginnameMultiCity.getText().toString().trim().length() == 0 && !isOrigin)) {

            txtoriginnameMultiCity.setText(data.getStringExtra("name"));
            TextView txtoriginiataMultiCity = (TextView) view1.findViewById(R.id.txtoriginiataMultiCity);
            txtoriginiataMultiCity.setText(data.getStringExtra("shortname"));
            TextView txtdestiataMultiCity = (TextView) view1.findViewById(R.id.txtdestiataMultiCity);
            TextView txtdestnameMultiCity = (TextView) view1.findViewById(R.id.txtdestnameMultiCity);
            // An origin equal to the row's destination code clears the destination, so the row
            // does not end up with the same code at both ends.
            if (!TextUtils.isEmpty(txtdestiataMultiCity.getText().toString()) && txtoriginiataMultiCity.getText().toString().equals(txtdestiataMultiCity.getText().toString())) {
                txtdestnameMultiCity.setText("");
                txtdestiataMultiCity.setText("");
            }
            txtoriginnameMultiCity.setAllCaps(true);
            txtoriginiataMultiCity.setAllCaps(true);
            txtoriginiataMultiCity.setTypeface(txtoriginiataMultiCity.getTypeface(), Typeface.BOLD);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
            txtoriginiataMultiCity.setTypeface(typeface);
            // Validates the row named by the clickedAtPos extra, which is the row the picker was
            // opened from and not necessarily view1.
            validateMultiCityField(Constants.validateDataForMultiCityOrigin, data.getIntExtra("clickedAtPos", -1), true);
        }
    }

    /**
     * Renumbers rows as "Flight 1", "Flight 2" and so on by on-screen position, and rebuilds
     * multiCityViewTags in the same order. At six rows the add area is hidden and the add button
     * disabled.
     */
    public void refreshMultiCityFlightNumbers() {
        multiCityViewTags = new ArrayList<>();
        int totalMultiCityItineraries = multiCityContainer.getChildCount();
        for (int i = 0; i < totalMultiCityItineraries; i++) {
            View itinerary = multiCityContainer.getChildAt(i);
            TextView txtFlightNumber = (TextView) itinerary.findViewById(R.id.txtFlightNumber);
            txtFlightNumber.setText("Flight " + (i + 1));
            multiCityViewTags.add((Integer) itinerary.getTag());
        }
        if (multiCityViewTags.size() == 6) {
            multiCityAddPaxContainer.setVisibility(View.GONE);
            addFlightButton.setAlpha((float) 0.5);
            addFlightButton.setEnabled(false);
        } else {
            multiCityAddPaxContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Checks each row in on-screen order for origin, date and destination and stops at the first
     * failure; with showValidationError the failing field is marked red. The checks short-circuit,
     * so only the first missing field of that row is marked.
     */
    public final boolean allMultiCityJourneysValid(boolean showValidationError) {
        for (int i = 0; i < multiCityViewTags.size(); i++) {
            int clickedPos = multiCityViewTags.get(i);
            if (!validateMultiCityField(Constants.validateDataForMultiCityOrigin, clickedPos, showValidationError)
                    || !validateMultiCityField(Constants.validateDataForMulticityCalendar, clickedPos, showValidationError)
                    || !validateMultiCityField(Constants.validateDataForMultiCityDestination, clickedPos, showValidationError)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the single-journey field chosen by validationStep and styles it red or normal. The
     * search button passes true; picker results pass false, and after an origin pick the check
     * then fails without marking anything.
     */
    public final boolean validateDates(boolean forSearchFlightsActivity) {
        if (validationStep == 0) {
            if (!isDestinationSelected) {
                // After an origin pick with no destination yet, the check fails quietly instead of
                // marking the destination red.
                if (isOriginPicker && !forSearchFlightsActivity)
                    return false;
                destinationNameText.setTextColor(getResources().getColor(R.color.colorerrortext));
                destinationIataText.setTextColor(getResources().getColor(R.color.colorerrortext));
                destinationIataText.setTypeface(destinationIataText.getTypeface(), Typeface.BOLD);
                originDestinationContainer.setBackgroundResource(R.drawable.rounded_rectangle_red_withcenterborder);
                return false;
            } else {
                destinationNameText.setTextColor(getResources().getColor(R.color.colortheme));
                destinationIataText.setTextColor(getResources().getColor(R.color.colortheme));
                destinationIataText.setTypeface(destinationIataText.getTypeface(), Typeface.BOLD);
                originDestinationContainer.setBackgroundResource(R.drawable.rounded_rectangle_withcenterborder);
            }
        } else if (validationStep == 1) {
            // A return-date check fails outright on a one-way trip.
            if (!isReturnJourney)
                return false;
            // The return date label is inspected only when the last picker was not the origin; the
            // select-date text means none was chosen. Example: on the return tab with a
            // destination set and no return picked, the label still shows select-date, so it turns
            // red and false is returned.
            if (!isOriginPicker) {
                if (returnDateText.getText().toString().equalsIgnoreCase(getString(R.string.selectdate))) {
                    returnDateText.setTextColor(getResources().getColor(R.color.colorerrortext));
                    returnDateText.setTypeface(returnDateText.getTypeface(), Typeface.BOLD);
                    returnDateLayout.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    return false;
                } else {
                    returnDateText.setTextColor(getResources().getColor(R.color.colortheme));
                    returnDateText.setTypeface(returnDateText.getTypeface(), Typeface.BOLD);
                    returnDateLayout.setBackgroundResource(R.drawable.rounded_rectangle);
                }
            } else if (!forSearchFlightsActivity) {
                return false;
            }
        } else if (validationStep != -1) {
            // Steps other than -1, 0 and 1 fail.
            return false;
        }
        // Reached for step -1, for a selected destination at step 0, and for a set return date, or
        // an origin pick during a search check, at step 1.
        return true;
    }

    /**
     * Checks one field of the row with tag id and restores normal styling when the field is
     * filled. A location counts as filled when its name or its code has text, and the date when
     * any of its three labels has text. Unfilled fields are marked red only when
     * showValidationError is true, and unknown steps return false.
     */
    public boolean validateMultiCityField(int currentValidationStep, int id, boolean showValidationError) {
        AppLogger.e("at position", "" + id);
        // The row with this tag must exist, because every lookup below goes through it.
        View itinerary = multiCityContainer.findViewWithTag(id);
        TextView txtoriginnameMultiCity = (TextView) itinerary.findViewById(R.id.txtoriginnameMultiCity);
        TextView txtoriginiataMultiCity = (TextView) itinerary.findViewById(R.id.txtoriginiataMultiCity);
        TextView txtdestnameMultiCity = (TextView) itinerary.findViewById(R.id.txtdestnameMultiCity);
        TextView txtdestiata = (TextView) itinerary.findViewById(R.id.txtdestiataMultiCity);
        TextView txtdeparturedateForMultiCity = (TextView) itinerary.findViewById(R.id.txtdeparturedateForMultiCity);
        TextView txtdeparturemonForMultiCity = (TextView) itinerary.findViewById(R.id.txtdeparturemonForMultiCity);
        TextView txtdeparturedayForMultiCity = (TextView) itinerary.findViewById(R.id.txtdeparturedayForMultiCity);
        LinearLayout llorigindestinationForMultiCity = (LinearLayout) itinerary.findViewById(R.id.llorigindestinationForMultiCity);
        LinearLayout lldeparturedateForMultiCity = (LinearLayout) itinerary.findViewById(R.id.lldeparturedateForMultiCity);
        switch (currentValidationStep) {
            case Constants.validateDataForMultiCityOrigin: // origin
                if (!TextUtils.isEmpty(txtoriginnameMultiCity.getText()) || !TextUtils.isEmpty(txtoriginiataMultiCity.getText())) {
                    txtoriginnameMultiCity.setTextColor(getResources().getColor(R.color.colortheme));
                    txtoriginiataMultiCity.setTextColor(getResources().getColor(R.color.colortheme));
                    txtoriginiataMultiCity.setTypeface(txtoriginiataMultiCity.getTypeface(), Typeface.BOLD);
                    llorigindestinationForMultiCity.setBackgroundResource(R.drawable.rounded_rectangle_withcenterborder);
                    return true;
                }
                if (showValidationError) {
                    txtoriginnameMultiCity.setTextColor(getResources().getColor(R.color.colorerrortext));
                    txtoriginiataMultiCity.setTextColor(getResources().getColor(R.color.colorerrortext));
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
                    txtoriginiataMultiCity.setTypeface(typeface);
                    llorigindestinationForMultiCity.setBackgroundResource(R.drawable.rounded_rectangle_red_withcenterborder);
                }
                break;

            case Constants.validateDataForMultiCityDestination: // destination
                if (!TextUtils.isEmpty(txtdestnameMultiCity.getText()) || !TextUtils.isEmpty(txtdestiata.getText())) {
                    txtdestnameMultiCity.setTextColor(getResources().getColor(R.color.colortheme));
                    txtdestiata.setTextColor(getResources().getColor(R.color.colortheme));
                    txtdestiata.setTypeface(txtdestiata.getTypeface(), Typeface.BOLD);
                    llorigindestinationForMultiCity.setBackgroundResource(R.drawable.rounded_rectangle_withcenterborder);
                    return true;
                }
                if (showValidationError) {
                    txtdestnameMultiCity.setTextColor(getResources().getColor(R.color.colorerrortext));
                    txtdestiata.setTextColor(getResources().getColor(R.color.colorerrortext));
                    txtdestiata.setTypeface(txtdestiata.getTypeface(), Typeface.BOLD);
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
                    txtdestiata.setTypeface(typeface);
                    llorigindestinationForMultiCity.setBackgroundResource(R.drawable.rounded_rectangle_red_withcenterborder);
                }
                break;

            case Constants.validateDataForMulticityCalendar: // departure date
                if (!TextUtils.isEmpty(txtdeparturedateForMultiCity.getText()) || !TextUtils.isEmpty(txtdeparturemonForMultiCity.getText()) || !TextUtils.isEmpty(txtdeparturedayForMultiCity.getText())) {
                    txtdeparturedateForMultiCity.setTextColor(getResources().getColor(R.color.colortheme));
                    txtdeparturedateForMultiCity.setTypeface(destinationNameText.getTypeface(), Typeface.BOLD);
                    lldeparturedateForMultiCity.setBackgroundResource(R.drawable.rounded_rectangle);
                    return true;
                }
                if (showValidationError) {
                    txtdeparturedateForMultiCity.setTextColor(getResources().getColor(R.color.colorerrortext));
                    txtdeparturedateForMultiCity.setTypeface(destinationNameText.getTypeface(), Typeface.BOLD);
                    lldeparturedateForMultiCity.setBackgroundResource(R.drawable.rounded_rectangle_red);
                }
                break;
        }

        return false;
    }

    /**
     * Success callback with journeys: hides loading, then opens the multi-city results, or the
     * single-journey results with formatted dates, codes and raw millis.
     */
    @Override
    public void processResponse(cyraZoJourneyInfo[] journeys) {
        CommonHelper.getInstance().hideLoading();
        if (isMultiCity) {
            Intent selectionIntent = new Intent(appContext, MultiCitySearchResultActivity.class);
            startActivity(selectionIntent);
        } else {
            Intent searchResultIntent = new Intent(appContext, SearchResultActivity.class);
            Calendar dptCalendar = Calendar.getInstance();
            dptCalendar.setTime(departureDate);
            int dptYear = dptCalendar.get(Calendar.YEAR);
            String departureDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(departureDate);
            String departureMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(departureDate);
            Calendar arrCalendar = Calendar.getInstance();
            arrCalendar.setTime(returnDate);
            int arrYear = arrCalendar.get(Calendar.YEAR);
            String arrivalDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(returnDate);
            String arrivalMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(returnDate);

            // The label has the form "<day> <Mon>,<Weekday> <year>", built from the on-screen day
            // text and the formatted month, weekday and year.
            searchResultIntent.putExtra("departuredate", departureDateText.getText().toString() + " " + departureMonth + "," + departureDay + " " + dptYear);
            String returnDateString;
            // Return extras are sent only for return trips.
            if (isReturnJourney) {
                returnDateString = returnDateText.getText().toString() + " " + arrivalMonth + "," + arrivalDay + " " + arrYear;
                searchResultIntent.putExtra("returndate", returnDateString);
                if (returnDate != null) {
                    searchResultIntent.putExtra("arrivaldateStr", returnDate.getTime());
                }
            } else {
                returnDateString = "";
            }
            AppLogger.e("strreturnDate##", returnDateString);
            searchResultIntent.putExtra("originiata", firstIataText.getText().toString());
            searchResultIntent.putExtra("destinationiata", destinationIataText.getText().toString());
            if (departureDate != null) {
                searchResultIntent.putExtra("departuredateStr", departureDate.getTime());
            }
            startActivity(searchResultIntent);
        }
    }

    /**
     * Handles suppression the same way as the exception callback above.
     */
    @Override
    public void processResponse(TypedMap<String, Object>[] result, HttpClient httpClient, PlannerContext retailClient) {
        CommonHelper.getInstance().hideLoading();
        if (!isErrorSuppressed)
            startActivity(new Intent(this, NoFlightErrorDisplayActivity.class));
        else
            isErrorSuppressed = false;
    }

    /**
     * The error code decides the response: 501 and 510 to 513 show a promo-code alert, 514 and 516
     * ask a yes/no question about the promo on return trips, and any other code opens the
     * no-flight screen. The body is posted through runOnUiThread, where dialogs and activity
     * starts run.
     */
    @Override
    public void processResponse(HttpClient httpClient, PlannerContext retailClient, final int errorCode, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isErrorSuppressed) {
                    CommonHelper.getInstance().hideLoading();
                    if (errorCode != 501 && errorCode != 510 && errorCode != 511 && errorCode != 512 && errorCode != 513) {
                        if (errorCode != 516 && errorCode != 514) {
                            Intent intent = new Intent(SearchFlightActivity.this, NoFlightErrorDisplayActivity.class);
                            startActivity(intent);
                        } else {
                            Dialog dialog = new Dialog(appContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            AppHelpers.configureDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE), -20), -2,
                                    R.layout.alertdialoglayout, true);
                            Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
                            TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                            TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                            txtMsg.setText(getString(R.string.lbl_promo_invalid_for_return));
                            txtTitle.setText("Alert!!");
                            btnYes.setText(getString(R.string.lb_yes));
                            txtCancel.setText(getString(R.string.lb_no));
                            txtCancel.setVisibility(View.VISIBLE);
                            // Yes and No go to separate listener objects that receive the activity
                            // and the dialog.
                            btnYes.setOnClickListener(new SearchFlightResetClickListener(SearchFlightActivity.this, dialog));
                            txtCancel.setOnClickListener(new SearchFlightClearClickListener(SearchFlightActivity.this, dialog));
                            dialog.show();
                        }
                    } else {
                        String alertMessage;
                        // Codes 510 to 513 name the rejected part: origin, destination, booking or
                        // dates.
                        if (errorCode != 501) {
                            switch (errorCode) {
                                case 510:
                                    alertMessage = "Updated PromoCode is not valid for the selected Origin";
                                    break;
                                case 511:
                                    alertMessage = "Updated PromoCode is not valid for the selected Destination";
                                    break;
                                case 512:
                                    alertMessage = "Updated PromoCode is not valid for this booking";
                                    break;
                                case 513:
                                    alertMessage = "Updated PromoCode is not valid for the selected Dates";
                                    break;
                                default:
                                    alertMessage = "";
                                    break;
                            }
                        } else {
                            alertMessage = "Updated PromoCode is either Invalid or expired. Please enter a valid one";
                        }
                        Dialog dialog = new Dialog(appContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        AppHelpers.configureDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE), -20), -2,
                                R.layout.alertdialoglayout, true);
                        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
                        TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                        txtMsg.setText(alertMessage);
                        txtTitle.setText("Alert!!");
                        btnYes.setText(getString(R.string.btn_ok));
                        btnYes.setOnClickListener(new DismissDialogClickListener(SearchFlightActivity.this, dialog));
                        dialog.show();
                    }
                } else {
                    // A suppressed error only clears the flag; loading is not hidden on this path.
                    isErrorSuppressed = false;
                }
            }
        });
    }

    /**
     * This and the overloads below have empty bodies, so those callbacks have no effect on this
     * screen.
     */
    @Override
    public void processResponse() {

    }

    @Override
    public void processResponse(mProfileAddressInfo result, HttpClient httpClient, mProfile retailClient) {

    }

    @Override
    public void processResponse(mProfilePersonalInfo personal, HttpClient httpClient, mProfile retailClient) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo result, HttpClient httpClient, mProfile retailClient) {

    }

    @Override
    public void processResponse(mPointAccountInfo result, ArrayList<mPointStoredCardInfo> cards, PaymentSession paymentClient) {

    }

    @Override
    public void processResponse(mPointCardInfo result, PaymentSession paymentClient, int errorCode) {

    }

    @Override
    public void processResponse(mPointTxnInfo result, int errorCode) {

    }

    @Override
    public void processResponse(cyraZoOrderInfo order) {

    }

    @Override
    public void processResponse(TypedMap<String, Object> result, HttpClient httpClient, mProfile retailClient) {

    }

    @Override
    public void processResponse(Boolean result, HttpClient httpClient, PlannerContext retailClient) {

    }

    @Override
    public void processResponse(boolean result, ArrayList<mPointCardInfo> cards) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] result, HttpClient httpClient, mProfile retailClient) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] result, HttpClient httpClient, mProfile retailClient) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] result, HttpClient httpClient, PlannerContext retailClient) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] result) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] result, HttpClient httpClient, PlannerContext retailClient) {
    }
}
