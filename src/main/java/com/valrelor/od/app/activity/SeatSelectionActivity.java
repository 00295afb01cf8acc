package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatColumnInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatMapInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatRowInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Constants;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import app.cart.CyrazoManager;
import app.cart.BookingSubmitter;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.JourneyFilter;
import app.cart.SearchCriteria;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.NetworkUtils;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.addons.home.AddonsCartManager;
import app.listeners2.SeatSelectionCloseListener;
import app.listeners2.SeatTouchBlocker;
import app.listeners2.SeatClearClickListener;
import app.listeners2.SeatCheckedChangeListener;
import app.listeners2.TagMatchClickListener;
import app.listeners2.MapEntryKeyComparator;
import app.listeners2.CartConfirmClickListener;
import app.listeners2.SeatSelectionDismissListener;
import app.listeners2.SeatSelectionConfirmListener;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registered as its own ResultCallback. Of the processResponse overloads, only the error, success,
 * refresh and exception ones do anything; the rest are empty.
 */
public class SeatSelectionActivity extends Activity implements ResultCallback {
    /**
     * Saved cart items whose first trip matches the current origin and destination, filled by
     * collectMatchingCartItems. It is static, so it outlives the activity. It is created on first
     * use, and nothing in this class removes from it.
     */
    public static ArrayList<cyraZoCartItem> selectedCartItems;
    public static boolean seatSelectionChanged;
    public static boolean seatSelectionSaved;
    public ImageView backImageView;
    public GridView seatGridView;
    public Button selectButton;
    /**
     * Grid position of the cell last chosen. It is -1 before any tap and again after
     * processResponse() resets the grid. markSeatSelected indexes seatCells with it, so it must
     * hold a real position before that call.
     */
    public int selectedSeatIndex = -1;
    /**
     * Set to this before each seat-map request in advanceToNextPassenger, and handed to
     * CyrazoManager so that replies come back to this activity.
     */
    public ResultCallback responseListener;
    public ArrayList<cyraZoSeatColumnInfo> seatColumns;
    /**
     * Rows of the seat map in their given order. Grid row r, for r of 1 or more, draws
     * seatRows.get(r - 1); grid row 0 is the header.
     */
    public ArrayList<cyraZoSeatRowInfo> seatRows;
    /**
     * Traveller copies carrying seat details, with at most one per traveller ID:
     * assignTravelerSeat replaces an entry that has the same ID instead of adding a second. The
     * grid click empties the list when more seats are counted than there are passengers.
     */
    public ArrayList<cyraZoTravelerInfo> travelersWithSeats;
    public BookingSubmitter seatRequest;
    public Context appContext;
    /**
     * Tab number from the intent's "tab" extra, or -1 without it. Every use passes tabIndex + 1
     * (or tabIndex and 1 to getMapByIntSum) as the tab's tag for AddonsCartManager lookups and for
     * seatCartsByTag.
     */
    public int tabIndex = -1;
    public TextView serviceLevelView, cancelView, sourceView, destinationView, flightView, titleView;
    public cyraZoServiceLevelInfo slevel;
    /**
     * passengerCount is adults plus children from SearchFlightActivity, so infants get no seat
     * row. seatsChosenCount counts the passengers holding a seat. Select goes ahead only when the
     * two are equal, and resetSingleSeatSelection disables the grid once they meet.
     */
    public int seatsChosenCount = 0, passengerCount = 0;
    /**
     * One SeatCell per grid position, with header, row-number and wing cells included, so the
     * indexes match adapter positions. seatState 1 means chosen or held and 0 means free. seatText
     * holds the passenger number shown on a held seat, or "" for a pick not yet given to anyone.
     */
    public ArrayList<SeatCell> seatCells;
    /**
     * Drawable ID per grid position. The adapter writes seat images into seat cells, and
     * seatHandler writes wing images into the two edge columns. The empty initial array is
     * replaced in onCreate once the grid size is known.
     */
    public int[] imageIds = new int[0];
    /**
     * Draws the wing images. Handler(Callback) uses the looper of the thread that builds the
     * activity, which is the main thread, so the callback may touch views. It runs after the first
     * layout and after each scroll state change, by which time getView has filled leftWingSeats
     * and rightWingSeats for the drawn rows.
     */
    public Handler seatHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Both maps are re-sorted with sortMapByKey and refilled in that order, so the walks
            // below meet the rows in sorted order and can tell the first and last wing rows apart.
            HashMap<Integer, Integer> sortleft = sortMapByKey(leftWingSeats);
            HashMap<Integer, Integer> sortright = sortMapByKey(rightWingSeats);
            leftWingSeats.clear();
            rightWingSeats.clear();
            int ccount = 0;
            // Each left entry maps a grid row to the position of an overwing seat in the first
            // seat column, so position - 1 is the left edge cell of that row. Example with 9 grid
            // columns and overwing rows 5, 6 and 7: the seats at 46, 55 and 64 give edge cells 45,
            // 54 and 63, drawn as the top, middle and bottom of the wing.
            for (Map.Entry<Integer, Integer> entry : sortleft.entrySet()) {
                leftWingSeats.put(entry.getKey(), entry.getValue());
                if (ccount == 0)
                    imageIds[entry.getValue() - 1] = R.mipmap.left_wing_top;
                else if (ccount == (sortleft.size() - 1))
                    imageIds[entry.getValue() - 1] = R.mipmap.left_wing_bottom;
                else
                    imageIds[entry.getValue() - 1] = R.mipmap.left_wing;
                ccount++;
            }

            ccount = 0;
            // Same walk for the right side. Each value is a seat in the last seat column, so
            // position + 1 is the right edge cell, and the entry's place in the sorted order picks
            // its image.
            for (Map.Entry<Integer, Integer> entry : sortright.entrySet()) {
                rightWingSeats.put(entry.getKey(), entry.getValue());
                if (ccount == 0)
                    imageIds[entry.getValue() + 1] = R.mipmap.right_wing_top;
                else if (ccount == (sortleft.size() - 1))
                    imageIds[entry.getValue() + 1] = R.mipmap.right_wing_bottom;
                else
                    imageIds[entry.getValue() + 1] = R.mipmap.left_wing;
                ccount++;
            }

            // Both calls are made so that the visible cells are rebuilt and redrawn with the new
            // imageIds.
            seatMapAdapter.notifyDataSetChanged();
            seatGridView.invalidateViews();
            return false;
        }
    });
    /**
     * selectedSeatTag is the tapped cell's full tag, built by the adapter as ':' plus each seat
     * property code, then ':row:column'. selectedSeatCode keeps the last two parts. Example: the
     * tag ':1:4:12:C' splits into '', '1', '4', '12', 'C' and gives '12:C'.
     */
    public String selectedSeatCode = "", selectedSeatTag = "";
    /**
     * Grid geometry set in onCreate. seatsPerRow is seats per row plus 3, rowCount is seat rows
     * plus 1, and totalSeatCount is their product, which is also the adapter's item count.
     */
    public int seatsPerRow = 0;
    public int totalSeatCount = 0;
    public int rowCount = 0;
    /**
     * Column letters taken from the first seat row, one per seat column. A column whose property
     * 33 equals True gets "". The adapter uses these letters for the header text and for the
     * column part of each seat tag.
     */
    public ArrayList<String> legendNames;
    /**
     * Row number of the seat row the adapter last drew, parsed from that row's character. getView
     * sets it before building a seat tag, so it is state shared between calls. It starts as the
     * first row's number.
     */
    public int currentRowNumber = -1;
    public GridView legendGridView;
    /**
     * Legend labels, in the order in which LegendAdapter pairs them with icons by position. Only
     * 'Cool seat' can be dropped from seatTypeNames, and it is last, so the other labels keep
     * their icons.
     */
    public String[] seatTypeNamesArray = {"Available", "Occupied", "Selected", "Cool seat"};
    /**
     * Seat codes with the colon removed, such as '12C' for '12:C'. One is appended for each
     * assignment or restored seat.
     */
    public ArrayList<String> addedCartLog;
    public cyraZoSeatMapInfo seatMap;
    /**
     * Cart item per traveller ID, built by addSeatToCart and replaced when the same traveller
     * picks again. Select copies each item into onwardSeatSelections or returnSeatSelections.
     */
    public HashMap<Integer, cyraZoCartItem> travelerCartItems;
    /**
     * Each flag is true when the matching DataService seat product list is non-null and non-empty
     * at onCreate. The adapter shows an available or cool seat as open only when the flag for its
     * kind and direction is set and hasSeatOfType finds a product for the trip's origin.
     */
    public boolean hasOnwardSeats = false, hasOnwardCoolSeats = false, hasReturnCoolSeats = false, hasReturnSeats = false;
    public ArrayList<cyraZoTravelerInfo> travelers;
    public ArrayList<String> seatTypeNames;
    public boolean isOnwardSelection = false;
    /**
     * Per-passenger views in passenger order, so index i belongs to passenger i. They are filled
     * only for passengers with a traveller record, so code that indexes them by passenger number
     * relies on every passenger having one.
     */
    public ArrayList<RadioButton> seatRadioButtons;
    public ArrayList<ImageView> seatCrossViews;
    public ArrayList<TextView> seatNameViews;
    /**
     * travelerSeatRowIndex maps a passenger index to the grid position of that passenger's seat,
     * and the grid click uses it to find whose seat was tapped. travelerSeatColumnIndex is filled
     * only when seats are restored, with the same position, and resetSingleSeatSelection reads its
     * entry 0 to clear the old cell.
     */
    public HashMap<Integer, Integer> travelerSeatRowIndex;
    public HashMap<Integer, Integer> travelerSeatColumnIndex;
    /**
     * Seats picked on this screen for the current segment, one per traveller ID, each stored as
     * 'ORIG:DEST#number#position#seatCode'. Example: passenger index 1 on grid position 57 gives
     * 'ORIG:DEST#2#57#' followed by the seat code. Select stores this map in the history list for
     * the current trip.
     */
    public HashMap<cyraZoTravelerInfo, String> localTravelerSeats;
    public SeatMapAdapter seatMapAdapter;
    /**
     * While this is true, markTakenSeats marks cells from the saved history lists. Once
     * resetSingleSeatSelection sets it false, only localTravelerSeats is used.
     * advanceToNextPassenger sets it back to true.
     */
    public boolean isLocalSeatPending = true;
    /**
     * Grid position written into the third field of each new localTravelerSeats entry.
     */
    public int lastSelectedIndex = -1;
    public boolean hasChangedSeat = false;
    /**
     * Short names of the current segment, "" until onCreate finds the trip. Joined as 'ORIG:DEST',
     * they prefix every seat entry and are how entries for this segment are found in the shared
     * lists.
     */
    public String destinationCode = "";
    public String originCode = "";
    /**
     * True when passengerCount is 1 and that passenger has a traveller record. In that case a tap
     * assigns the seat at once, the seat cell shows no passenger number, and
     * resetSingleSeatSelection moves the seat rather than adding one.
     */
    public boolean isSingleTraveler = false;
    public boolean isAutoAssigning = false;
    /**
     * Per-trip flag read from TravellerInfoActivity in onCreate. When it is true, the cancel link
     * is shown for restored seats.
     */
    public boolean hasCrossedSeat = false;
    /**
     * Maps a passenger index to the traveller entry restored from history. It is used to drop that
     * entry from localTravelerSeats when its seat is freed or replaced.
     */
    public HashMap<Integer, cyraZoTravelerInfo> seatTravelerMap = new HashMap<>();
    /**
     * Set in onCreate when the last carrier of the current trip has the code 'id' or 'tk',
     * ignoring case. Either one makes onCreate show a dialog with the no-seat-available message.
     */
    public boolean isIndiaCarrier = false, isTurkishCarrier = false;
    /**
     * Seat labels keyed by traveller ID, such as row plus column. They are stored into
     * onwardSeatCodesByTrip or returnSeatCodesByTrip when Select is pressed.
     */
    public HashMap<Integer, String> onwardSeatCodes, returnSeatCodes;
    /**
     * Maps a grid row to the grid position of an overwing seat in the first (left) or last (right)
     * seat column. The adapter adds entries while drawing seats, and seatHandler and the edge
     * cells read them.
     */
    public HashMap<Integer, Integer> leftWingSeats, rightWingSeats;

    /**
     * Drops every pending pick except selectedIndex. Cells whose seatText is "" are set free,
     * while cells showing a passenger number keep their state, so seats already given to
     * passengers survive a new tap. Cells with null text are left alone.
     */
    public static void clearOtherSeatCells(SeatSelectionActivity mActivity, int selectedIndex) {
        for (int i = 0; i < mActivity.seatCells.size(); i++) {
            if (mActivity.seatCells.get(i).seatText != null && mActivity.seatCells.get(i).seatText.equals("")) {
                if (i != selectedIndex)
                    mActivity.seatCells.get(i).seatState = 0;
            }
        }
    }

    /**
     * Single-passenger path. It gives the current selectedSeatCode to passenger 0 through
     * assignTravelerSeat. Then, if a seat was restored for that passenger, it frees the old cell
     * and drops the restored entry, and sets isLocalSeatPending to false so markTakenSeats stops
     * re-marking the old seat from history. Finally markSeatSelected marks the new cell, using the
     * selectedSeatIndex the grid click set.
     */
    public static void resetSingleSeatSelection(SeatSelectionActivity activity) {
        if (activity.isSingleTraveler) {
            activity.seatsChosenCount = 1;
            activity.assignTravelerSeat(0, activity.selectedSeatCode);
            AppLogger.e("1", "6");
            // travelerSeatColumnIndex only gains an entry when onCreate restores a seat, so a
            // first pick skips this clean-up.
            if (activity.travelerSeatColumnIndex != null && activity.travelerSeatColumnIndex.size() > 0) {
                int loc = activity.travelerSeatColumnIndex.get(0);
                AppLogger.d("loc2", "" + loc);
                cyraZoTravelerInfo tinfo = activity.seatTravelerMap.get(0);
                activity.isLocalSeatPending = false;
                activity.localTravelerSeats.remove(tinfo);
                activity.seatCells.get(loc).seatState = 0;
                activity.seatCells.get(loc).seatText = "";
            }
            activity.seatMapAdapter.notifyDataSetChanged();
            // With one passenger the count is now 1, so the grid stays disabled until a seat is
            // freed.
            if (activity.passengerCount == activity.seatsChosenCount) {
                activity.seatGridView.setEnabled(false);
            }
            activity.markSeatSelected(true, 0);
        }
    }

    /**
     * Builds selectedCartItems from the saved cart. When restoreCartItems is set, the saved list
     * is first copied into the savedCartItems array that the loop reads. An item matches when the
     * short names of its first trip's origin and destination equal the current codes, ignoring
     * case. Matches are appended to whatever the static list already holds.
     */
    public static void collectMatchingCartItems(SeatSelectionActivity activity) {
        if (DataService.getInstance().restoreCartItems && DataService.getInstance().savedCartItemList != null) {
            DataService.getInstance().savedCartItems = DataService.getInstance().savedCartItemList
                    .toArray(new cyraZoCartItem[DataService.getInstance().savedCartItemList.size()]);
        }
        if (selectedCartItems == null) {
            selectedCartItems = new ArrayList<>();
        }
        if (DataService.getInstance().savedCartItems != null) {
            int length = DataService.getInstance().savedCartItems.length;
            for (int i = 0; i < length; i++) {
                cyraZoCartItem item = DataService.getInstance().savedCartItems[i];
                cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) item.getProduct();
                // Only the first trip of each item is compared; it is found through the first key
                // from getTripKeys.
                cyraZoLocationInfo origin = product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getOrigin();
                // Short names are always taken for Region.us, here and in the other lookups,
                // matching how originCode and destinationCode are set.
                PlannerContext.Region region = PlannerContext.Region.us;
                String itemOrigin = origin.getShortName(region);
                String itemDestination = product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getDestination()
                        .getShortName(region);
                if (itemOrigin.equalsIgnoreCase(activity.originCode)
                        && itemDestination.equalsIgnoreCase(activity.destinationCode)) {
                    selectedCartItems.add(item);
                }
            }
        }
    }

    /**
     * Drops every return-leg seat choice for this origin and destination. This covers the passed
     * cart map, AddOnsActivity.returnSeatCartItems, returnTravelerSeatsByTrip and the matching
     * returnSeatCodesByTrip codes. It also clears the edited flag for the current trip. A null
     * cartItems comes back as a new empty map.
     */
    public static HashMap clearReturnSeatSelections(SeatSelectionActivity activity, HashMap cartItems) {
        PlannerContext.Region region = PlannerContext.Region.us;
        AddOnsActivity.returnSeatsSelected = false;
        if (cartItems != null) {
            // Raw types are used: the keys are cast to cyraZoCartItem. Removal goes through the
            // iterator so the map can be changed while it is walked.
            Iterator iterator = cartItems.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // The cart map's keys are the cart items; its values are not read.
                cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) ((cyraZoCartItem) entry.getKey()).getProduct();
                cyraZoTripInfo trip = product.getTrips().get(AppHelpers.getTripKeys(product)[0]);
                String itemOrigin = trip.getOrigin().getShortName(region);
                String itemDestination = trip.getDestination().getShortName(region);
                if (itemOrigin.equalsIgnoreCase(activity.originCode)
                        && itemDestination.equalsIgnoreCase(activity.destinationCode)) {
                    iterator.remove();
                }
            }
        } else {
            cartItems = new HashMap<>();
        }
        HashMap<Integer, cyraZoCartItem> returnCartItems = AddOnsActivity.returnSeatCartItems;
        if (returnCartItems != null) {
            Iterator<Map.Entry<Integer, cyraZoCartItem>> iterator = returnCartItems.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, cyraZoCartItem> entry = iterator.next();
                cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) entry.getValue().getProduct();
                cyraZoTripInfo trip = product.getTrips().get(AppHelpers.getTripKeys(product)[0]);
                String itemOrigin = trip.getOrigin().getShortName(region);
                String itemDestination = trip.getDestination().getShortName(region);
                if (itemOrigin.equalsIgnoreCase(activity.originCode)
                        && itemDestination.equalsIgnoreCase(activity.destinationCode)) {
                    iterator.remove();
                }
            }
        } else {
            AddOnsActivity.returnSeatCartItems = new HashMap<>();
        }
        // Each history list holds one map per trip. An entry belongs to this segment when the part
        // of its value before the first '#' equals 'ORIG:DEST', ignoring case;
        // 'ORIG:DEST#2#57#...' gives 'ORIG:DEST'. That traveller's label at the current trip index
        // becomes 'NA'. currentTripIndex must be a valid index of returnSeatCodesByTrip, or get
        // throws out of the method.
        if (DataService.getInstance().returnTravelerSeatsByTrip != null) {
            for (int i = 0; i < DataService.getInstance().returnTravelerSeatsByTrip.size(); i++) {
                if (DataService.getInstance().returnTravelerSeatsByTrip.get(i) != null) {
                    Iterator<Map.Entry<cyraZoTravelerInfo, String>> iterator = DataService.getInstance().returnTravelerSeatsByTrip
                            .get(i).entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<cyraZoTravelerInfo, String> entry = iterator.next();
                        cyraZoTravelerInfo traveler = entry.getKey();
                        if (entry.getValue().toString().split("#")[0]
                                .equalsIgnoreCase(activity.originCode + ":" + activity.destinationCode)) {
                            iterator.remove();
                            if (DataService.getInstance().returnSeatCodesByTrip != null) {
                                DataService.getInstance().returnSeatCodesByTrip.get(AddOnsActivity.currentTripIndex)
                                        .put(traveler.getID(), "NA");
                            }
                        }
                    }
                }
            }
        }
        // onCreate reads this flag into hasCrossedSeat on the return tab, so the cancel link stays
        // hidden the next time this trip opens.
        HashMap<Integer, Boolean> editedFlags = TravellerInfoActivity.tabEditedFlags;
        if (editedFlags != null) {
            editedFlags.put(AddOnsActivity.currentTripIndex, Boolean.FALSE);
        }
        return cartItems;
    }

    /**
     * Onward and multi-city counterpart of clearReturnSeatSelections. It drops matching items from
     * the passed map, returning a new empty map for null, and from
     * AddOnsActivity.onwardSeatCartItems. It also removes this segment's entries from the history
     * lists, writes 'NA' labels and clears the trip's flags. For multi-city, the history and
     * labels come from the current tab's lists, looked up through getMapByIntSum with
     * currentTabPosition.
     */
    public static HashMap clearOnwardSeatSelections(SeatSelectionActivity activity, HashMap cartItems) {
        PlannerContext.Region region = PlannerContext.Region.us;
        AddOnsActivity.onwardSeatsSelected = false;
        if (cartItems != null) {
            Iterator iterator = cartItems.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) ((cyraZoCartItem) entry.getKey()).getProduct();
                cyraZoTripInfo trip = product.getTrips().get(AppHelpers.getTripKeys(product)[0]);
                String itemOrigin = trip.getOrigin().getShortName(region);
                String itemDestination = trip.getDestination().getShortName(region);
                if (itemOrigin.equalsIgnoreCase(activity.originCode)
                        && itemDestination.equalsIgnoreCase(activity.destinationCode)) {
                    iterator.remove();
                }
            }
        } else {
            cartItems = new HashMap<>();
        }
        HashMap<Integer, cyraZoCartItem> onwardCartItems = AddOnsActivity.onwardSeatCartItems;
        if (onwardCartItems != null) {
            Iterator<Map.Entry<Integer, cyraZoCartItem>> iterator = onwardCartItems.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, cyraZoCartItem> entry = iterator.next();
                cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) entry.getValue().getProduct();
                cyraZoTripInfo trip = product.getTrips().get(AppHelpers.getTripKeys(product)[0]);
                String itemOrigin = trip.getOrigin().getShortName(region);
                String itemDestination = trip.getDestination().getShortName(region);
                if (itemOrigin.equalsIgnoreCase(activity.originCode)
                        && itemDestination.equalsIgnoreCase(activity.destinationCode)) {
                    iterator.remove();
                }
            }
        } else {
            AddOnsActivity.onwardSeatCartItems = new HashMap<>();
        }
        // Raw types let one loop walk either the single onward list or the tab's list; both hold
        // maps from traveller to entry string.
        ArrayList history;
        if (!SearchFlightActivity.isMultiCity) {
            history = DataService.getInstance().onwardTravelerSeatsByTrip;
        } else {
            history = (ArrayList) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1,
                    DataService.getInstance().multiCityTravelerSeatsByTab);
        }
        if (history != null) {
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i) != null) {
                    Iterator iterator = ((HashMap) history.get(i)).entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        cyraZoTravelerInfo traveler = (cyraZoTravelerInfo) entry.getKey();
                        if (entry.getValue().toString().split("#")[0]
                                .equalsIgnoreCase(activity.originCode + ":" + activity.destinationCode)) {
                            iterator.remove();
                            // Label writes are wrapped, so a missing trip or tab list is printed
                            // and skipped instead of ending the walk.
                            try {
                                if (!SearchFlightActivity.isMultiCity) {
                                    if (DataService.getInstance().onwardSeatCodesByTrip != null
                                            && DataService.getInstance().onwardSeatCodesByTrip.size() > 0) {
                                        DataService.getInstance().onwardSeatCodesByTrip.get(AddOnsActivity.currentTripIndex)
                                                .put(traveler.getID(), "NA");
                                    }
                                } else if (DataService.getInstance().multiCitySeatCodesByTab != null) {
                                    DataService.getInstance().multiCitySeatCodesByTab
                                            .get(MultiCityAddonsActivity.currentTabPosition + 1)
                                            .get(AddOnsActivity.currentTripIndex).put(traveler.getID(), "NA");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // tabValidFlags, and for multi-city the tab's tabOptionFlags map, are the flags onCreate
        // reads into hasCrossedSeat.
        HashMap<Integer, Boolean> validFlags = TravellerInfoActivity.tabValidFlags;
        if (validFlags != null) {
            validFlags.put(AddOnsActivity.currentTripIndex, Boolean.FALSE);
        }
        // A multi-city trip whose tab already has a flag map just gets FALSE and returns here.
        if (SearchFlightActivity.isMultiCity) {
            HashMap<Integer, HashMap<Integer, Boolean>> optionFlags = TravellerInfoActivity.tabOptionFlags;
            if (optionFlags != null
                    && AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, optionFlags) != null) {
                ((HashMap) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1,
                        TravellerInfoActivity.tabOptionFlags)).put(AddOnsActivity.currentTripIndex, Boolean.FALSE);
                return cartItems;
            }
        }
        // Every other case, single-destination trips included, replaces the entry for
        // currentTabPosition + 1 with a new map that holds only FALSE for this trip.
        // TravellerInfoActivity.tabOptionFlags must be non-null on this path.
        TravellerInfoActivity.tabOptionFlags.put(MultiCityAddonsActivity.currentTabPosition + 1, new HashMap<Integer, Boolean>());
        ((HashMap) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1,
                TravellerInfoActivity.tabOptionFlags)).put(AddOnsActivity.currentTripIndex, Boolean.FALSE);
        return cartItems;
    }

    /**
     * Finds the saved cart item with the same traveller ID and first-trip origin ID whose SKU is
     * contained, ignoring case, in the given item's SKU. For example, a saved SKU 'seat' matches
     * an item SKU 'SEAT-NOR'. Returns the first such item, or null when there is none or no saved
     * array.
     */
    public static cyraZoCartItem findMatchingCartItem(SeatSelectionActivity activity, cyraZoCartItem item) {
        if (DataService.getInstance().savedCartItems != null) {
            int length = DataService.getInstance().savedCartItems.length;
            new ArrayList<cyraZoCartItem>();
            for (int i = 0; i < length; i++) {
                cyraZoCartItem savedItem = DataService.getInstance().savedCartItems[i];
                cyraZoTravelProductInfo product = (cyraZoTravelProductInfo) item.getProduct();
                cyraZoTravelProductInfo savedProduct = (cyraZoTravelProductInfo) savedItem.getProduct();
                int originId = product.getTrips().get(AppHelpers.getTripKeys(product)[0]).getOrigin().getID();
                int savedOriginId = savedProduct.getTrips().get(AppHelpers.getTripKeys(savedProduct)[0]).getOrigin().getID();
                String sku = savedProduct.getSKU();
                if (item.getTraveler().getID() == savedItem.getTraveler().getID() && originId == savedOriginId
                        && item.getProduct().getSKU().toUpperCase().contains(sku.toUpperCase())) {
                    return savedItem;
                }
            }
        }
        return null;
    }

    /**
     * Refreshes selectedSeatCode from selectedSeatTag when some cell holds a pick not yet given to
     * a passenger. The code always comes from the tag, whichever cell matched. With no such cell,
     * the code is left as it was. A tag with fewer than two parts throws, and the exception is
     * printed and ignored.
     */
    public static void updateSelectedSeatCode(SeatSelectionActivity activity) {
        try {
            for (int i = 0; i < activity.seatCells.size(); i++) {
                if (activity.seatCells.get(i).seatState == 1
                        && (activity.seatCells.get(i).seatText == null || activity.seatCells.get(i).seatText.equals(""))) {
                    String[] tags = activity.selectedSeatTag.split(":");
                    activity.selectedSeatCode = tags[tags.length - 2] + ":" + tags[tags.length - 1];
                    AppLogger.e("Seat", "" + activity.selectedSeatCode);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tells whether a seat product of the given type (COOL, or any other type meaning the normal
     * list) is on sale from the trip origin originId. With the REDESIGN preference, the onward
     * lists are used even for return trips. A null or empty list gives false.
     */
    public static boolean hasSeatOfType(SeatSelectionActivity activity, cyraZoSeatInfo.cyraZoSeatType type,
                                        boolean isReturn, int originId) {
        ArrayList<cyraZoTravelProductInfo> products;
        if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
            if (type == cyraZoSeatInfo.cyraZoSeatType.COOL) {
                products = DataService.getInstance().onwardCoolSeatProducts;
            } else {
                products = DataService.getInstance().onwardNormalSeatProducts;
            }
        } else if (!isReturn) {
            if (type == cyraZoSeatInfo.cyraZoSeatType.COOL) {
                products = DataService.getInstance().onwardCoolSeatProducts;
            } else {
                products = DataService.getInstance().onwardNormalSeatProducts;
            }
        } else if (type == cyraZoSeatInfo.cyraZoSeatType.COOL) {
            products = DataService.getInstance().returnCoolSeatProducts;
        } else {
            products = DataService.getInstance().returnNormalSeatProducts;
        }
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                // Each product is compared by the origin ID of its first trip, and the first hit
                // returns true.
                if (products.get(i).getTrips().get(AppHelpers.getTripKeys(products.get(i))[0]).getOrigin().getID() == originId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks grid cell position as held when a saved seat of this segment sits at rowNumber and
     * column, both compared ignoring case, with the row as its decimal string. The passenger
     * number, which is the entry's second field, is shown unless there is a single traveller. This
     * method only ever sets cells; freeing them is left to the grid click.
     */
    public static void markTakenSeats(SeatSelectionActivity activity, int position, int rowNumber, String column) {
        try {
            Iterator<Map.Entry<cyraZoTravelerInfo, String>> iterator = null;
            int size;
            // Source choice while isLocalSeatPending is set: the return history for the return tab
            // of a return journey, the onward history for the onward tab, or the current tab's
            // multi-city history. In every other case size is 0.
            if (activity.isLocalSeatPending && SearchFlightActivity.isReturnJourney && AddOnsActivity.selectedJourneyTab == 1) {
                size = DataService.getInstance().returnTravelerSeatsByTrip.size();
            } else if (activity.isLocalSeatPending && AddOnsActivity.selectedJourneyTab == 0 && !SearchFlightActivity.isMultiCity) {
                size = DataService.getInstance().onwardTravelerSeatsByTrip.size();
            } else if (activity.isLocalSeatPending && SearchFlightActivity.isMultiCity) {
                size = DataService.getInstance().multiCityTravelerSeatsByTab.get(MultiCityAddonsActivity.currentTabPosition + 1).size();
            } else {
                size = 0;
            }
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (activity.isLocalSeatPending && SearchFlightActivity.isReturnJourney && AddOnsActivity.selectedJourneyTab == 1) {
                        iterator = DataService.getInstance().returnTravelerSeatsByTrip.get(i).entrySet().iterator();
                    } else if (activity.isLocalSeatPending && AddOnsActivity.selectedJourneyTab == 0 && !SearchFlightActivity.isMultiCity) {
                        iterator = DataService.getInstance().onwardTravelerSeatsByTrip.get(i).entrySet().iterator();
                    } else if (activity.isLocalSeatPending && SearchFlightActivity.isMultiCity
                            && DataService.getInstance().multiCityTravelerSeatsByTab.get(MultiCityAddonsActivity.currentTabPosition + 1).get(i) != null) {
                        iterator = DataService.getInstance().multiCityTravelerSeatsByTab.get(MultiCityAddonsActivity.currentTabPosition + 1)
                                .get(i).entrySet().iterator();
                    }
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            Map.Entry<cyraZoTravelerInfo, String> entry = iterator.next();
                            String[] values = entry.getValue().toString().split("#");
                            // Exact match on 'ORIG:DEST' here, unlike the case-insensitive match
                            // in the clear methods.
                            if (values[0].equals(activity.originCode + ":" + activity.destinationCode)) {
                                cyraZoTravelerInfo traveler = entry.getKey();
                                if (traveler.getSeat().getColumn().equalsIgnoreCase(column)
                                        && traveler.getSeat().getRow().equalsIgnoreCase(String.valueOf(rowNumber))) {
                                    activity.seatCells.get(position).seatState = 1;
                                    if (!activity.isSingleTraveler) {
                                        activity.seatCells.get(position).seatText = "" + values[1];
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (!activity.isLocalSeatPending && !activity.isAutoAssigning) {
                AppLogger.d("_localTraveler", "" + activity.localTravelerSeats.size());
                for (Map.Entry<cyraZoTravelerInfo, String> entry : activity.localTravelerSeats.entrySet()) {
                    String[] values = entry.getValue().toString().split("#");
                    if (values[0].equals(activity.originCode + ":" + activity.destinationCode)) {
                        cyraZoTravelerInfo traveler = entry.getKey();
                        if (traveler.getSeat().getColumn().equalsIgnoreCase(column)
                                && traveler.getSeat().getRow().equalsIgnoreCase(String.valueOf(rowNumber))) {
                            activity.seatCells.get(position).seatState = 1;
                            if (!activity.isSingleTraveler) {
                                activity.seatCells.get(position).seatText = "" + values[1];
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns a LinkedHashMap that holds the entries in the order MapEntryKeyComparator gives.
     * Callers depend on that iteration order, which a plain HashMap would not keep. The input map
     * is not changed.
     */
    public static HashMap<Integer, Integer> sortMapByKey(HashMap<Integer, Integer> map) {
        List list = new LinkedList<>(map.entrySet());
        Collections.sort(list, new MapEntryKeyComparator());
        HashMap<Integer, Integer> sortedMap = new LinkedHashMap<>();
        for (Object item : list) {
            Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) item;
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * Back first closes the bottom slider, but only while some passenger still lacks a seat; with
     * every seat chosen and the slider open, back does nothing. With the slider hidden, the
     * activity finishes normally, without the snapshot clearing that the back image does.
     */
    @Override
    public void onBackPressed() {
        ViewGroup bottomSlider = (ViewGroup) findViewById(R.id.rlBottomSlider);
        if (bottomSlider.getVisibility() == View.VISIBLE) {
            AppLogger.d("onBackPressed", "" + seatsChosenCount);
            if (passengerCount > seatsChosenCount) {
                seatGridView.setEnabled(true);
                bottomSlider.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.bottom_down));
                bottomSlider.setVisibility(View.GONE);
            }
        } else
            super.onBackPressed();
    }

    /**
     * Builds the whole screen in one pass, and the order matters. The grid size must be known
     * before imageIds and seatCells are made, and originCode and destinationCode must be set
     * before saved seats are matched to passengers. DataService.seatMap must hold at least one
     * row, and AddOnsActivity.currentSeatProduct must already be set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_selection);
        appContext = getApplicationContext();

        // Legend labels. Every label except 'Cool seat' is always kept; that one is kept only when
        // a journey with criterias is found and passes the service-level test below. Onward trips
        // look the journey up by onward ID or, for multi-city, by tab, and return trips look it up
        // by return index. The REDESIGN preference replaces either one with the AddonsCartManager
        // journey for tag tabIndex + 1.
        seatTypeNames = new ArrayList<>();
        for (int i = 0; i < seatTypeNamesArray.length; i++) {
            if (seatTypeNamesArray[i].equalsIgnoreCase("Cool seat")) {
                if (!AddOnsActivity.isReturnTrip) {
                    cyraZoJourneyInfo journey;
                    if (!SearchFlightActivity.isMultiCity) {
                        journey = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
                    } else {
                        journey = SearchCriteria.getInstance().getJourneyByTag(MultiCityAddonsActivity.currentTabPosition + 1);
                    }
                    if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
                        journey = AddonsCartManager.INSTANCE.getJourneyByTag(tabIndex + 1);
                    }
                    if (journey != null && journey.getCriterias() != null) {
                        // cool seats are not offered on business class (service level 5)
                        if (journey.getCriterias()[0].getServiceLevel().getID() != 5) {
                            seatTypeNames.add(seatTypeNamesArray[i]);
                        }
                    }
                } else {
                    cyraZoJourneyInfo journey = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyIndex);
                    if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
                        journey = AddonsCartManager.INSTANCE.getJourneyByTag(tabIndex + 1);
                    }
                    if (journey != null && journey.getCriterias() != null) {
                        if (journey.getCriterias()[0].getServiceLevel().getID() != 5) {
                            seatTypeNames.add(seatTypeNamesArray[i]);
                        }
                    }
                }
            } else {
                seatTypeNames.add(seatTypeNamesArray[i]);
            }
        }


        // Read only after the legend loop, so getJourneyByTag(tabIndex + 1) in that loop runs with
        // tabIndex still -1, that is, tag 0. Every later use sees the extra's value.
        if (getIntent().hasExtra("tab")) {
            tabIndex = getIntent().getIntExtra("tab", 0);
        }

        // The four availability flags are fixed here for the life of this instance.
        if (DataService.getInstance().onwardNormalSeatProducts != null) {
            if (DataService.getInstance().onwardNormalSeatProducts.size() != 0)
                hasOnwardSeats = true;
        }
        if (DataService.getInstance().returnNormalSeatProducts != null) {
            if (DataService.getInstance().returnNormalSeatProducts.size() != 0)
                hasReturnSeats = true;
        }
        if (DataService.getInstance().onwardCoolSeatProducts != null) {
            if (DataService.getInstance().onwardCoolSeatProducts.size() != 0)
                hasOnwardCoolSeats = true;
        }
        if (DataService.getInstance().returnCoolSeatProducts != null) {
            if (DataService.getInstance().returnCoolSeatProducts.size() != 0)
                hasReturnCoolSeats = true;
        }

        travelerSeatRowIndex = new HashMap<>();
        travelerSeatColumnIndex = new HashMap<>();
        seatRows = new ArrayList<>();
        seatColumns = new ArrayList<>();
        travelersWithSeats = new ArrayList<>();
        serviceLevelView = (TextView) findViewById(R.id.txtServiceLevel);
        cancelView = (TextView) findViewById(R.id.txtCancel);
        // seatMap is read from DataService, so the seat map must be stored there before this
        // activity starts. Its first row supplies the starting row number, the column letters and
        // the row width.
        seatMap = DataService.getInstance().seatMap;
        travelers = new ArrayList<>();
        // travelers is the DataService list itself, not a copy, and its order defines the
        // passenger indexes.
        travelers = DataService.getInstance().bookingTravelers;
        if (DataService.getInstance().travelerSnapshot == null) {
            DataService.getInstance().travelerSnapshot = new ArrayList<>();
        }
        if (DataService.getInstance().travelerSnapshotAlt == null) {
            DataService.getInstance().travelerSnapshotAlt = new ArrayList<>();
        }
        try {
            // Both snapshots get the booking travellers appended on every onCreate, and only the
            // back image clears them. A null bookingTravelers throws in addAll; the exception is
            // printed and the rest of onCreate goes on.
            DataService.getInstance().travelerSnapshot.addAll(DataService.getInstance().bookingTravelers);
            DataService.getInstance().travelerSnapshotAlt.addAll(DataService.getInstance().bookingTravelers);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        onwardSeatCodes = new HashMap<>();
        returnSeatCodes = new HashMap<>();
        // cartCounts, which maps traveller to seat code, starts empty for each segment shown.
        DataService.getInstance().cartCounts = new HashMap<>();
        travelerCartItems = new HashMap<>();
        addedCartLog = new ArrayList<>();
        localTravelerSeats = new HashMap<>();
        responseListener = this;
        seatRequest = new BookingSubmitter();
        ArrayList<cyraZoCartItem> onwardItems = new ArrayList<>();
        AppLogger.e("Row number:", seatMap.getRows()[0].getCharacter());
        // The row character must be a decimal number; anything else throws NumberFormatException
        // and onCreate stops.
        currentRowNumber = Integer.parseInt(seatMap.getRows()[0].getCharacter());
        legendNames = new ArrayList<>();
        // One letter per column of the first row. Every row is later read against these letters by
        // column index.
        for (int i = 0; i < seatMap.getRows()[0].getColumns().length; i++) {
            if (seatMap.getRows()[0].getColumns()[i].getProperties().get(33) != null && seatMap.getRows()[0].getColumns()[i].getProperties().get(33).equalsIgnoreCase("True")) {
                legendNames.add("");
            } else {
                legendNames.add(seatMap.getRows()[0].getColumns()[i].getCharacter());
            }
        }
        slevel = seatMap.getServiceLevel();
        // capitalize each word of the service level type name
        String[] words = slevel.getType().name().toLowerCase().split(" ");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (i > 0 && word.length() > 0) {
                builder.append(" ");
            }
            builder.append(AppHelpers.appendUpperSubstring(word, 0, 1, new StringBuilder(), 1));
        }
        serviceLevelView.setText(builder.toString());
        Collections.addAll(seatRows, seatMap.getRows());
        // seatsPerRow starts as the first row's seat count, and totalSeatCount sums the counts of
        // all rows. Example: 30 rows of 6 seats sum to 180, so rowCount becomes 180 / 6 + 1 = 31,
        // seatsPerRow becomes 9, and the grid has 31 × 9 = 279 cells. Integer division means rows
        // of other widths change the number of grid rows.
        seatsPerRow = seatRows.get(0).getColumns().length;
        for (cyraZoSeatRowInfo rowInfo : seatRows) {
            for (int i = 0; i < rowInfo.getColumns().length; i++) {
                seatColumns.add(rowInfo.getColumns()[i]);
            }
            rowCount = rowInfo.getColumns().length;
            this.totalSeatCount += rowInfo.getColumns().length;
            TypedMap typedMap = (TypedMap) seatRows.get(0).getColumns()[0].getProperties().clone();
        }
        // one header row for the column letters; two wing columns and a middle row-number column
        rowCount = this.totalSeatCount / seatsPerRow + 1;
        seatsPerRow = seatsPerRow + 3;
        this.totalSeatCount = rowCount * seatsPerRow;
        // imageIds and seatCells are sized from the final grid, with one slot per adapter
        // position; every cell starts free with no text.
        imageIds = new int[this.totalSeatCount];
        seatCells = new ArrayList<>();
        for (int i : imageIds) {
            seatCells.add(new SeatCell("", 0));
        }

        leftWingSeats = new HashMap<>();
        rightWingSeats = new HashMap<>();
        seatGridView = (GridView) findViewById(R.id.gridSeatView);
        legendGridView = (GridView) findViewById(R.id.gridLegions);
        selectButton = (Button) findViewById(R.id.buttonSelect);
        ImageView cartIcon = (ImageView) findViewById(R.id.imagcart);

        seatGridView.invalidateViews();
        titleView = (TextView) findViewById(R.id.txtTitle);
        sourceView = (TextView) findViewById(R.id.txtSource);
        destinationView = (TextView) findViewById(R.id.txtDestination);
        flightView = (TextView) findViewById(R.id.txtFlight);

        // All five views use the same asset font, loaded once per call.
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        sourceView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        destinationView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        flightView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        selectButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        PlannerContext.Region region = PlannerContext.Region.us;
        LinkedHashMap<Integer, cyraZoTripInfo> trips = AddOnsActivity.currentSeatProduct.getTrips();
        // The current segment is the trip that getTripByOrigin returns for the first trip of
        // AddOnsActivity.currentSeatProduct. Its short names become originCode and destinationCode
        // in the branches below.
        cyraZoTripInfo trip = (cyraZoTripInfo) AppHelpers.getTripByOrigin(AddOnsActivity.currentSeatProduct.getTrips().get(AppHelpers.getTripKeys(AddOnsActivity.currentSeatProduct)[0]), trips);

        // Each branch picks the journey for this direction and preference. If the journey has a
        // trip at currentTripIndex, the branch sets the carrier flags from that trip's last
        // carrier and sets the segment codes. It also sets the flight label from the first
        // carrier's code and number, such as 'XY 123'.
        if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
            cyraZoJourneyInfo journey = AddonsCartManager.INSTANCE.getJourneyByTag(tabIndex + 1);
            if (journey.getTrips().length > AddOnsActivity.currentTripIndex && journey.getTrips()[AddOnsActivity.currentTripIndex] != null) {
                if (journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("id")) {
                    isIndiaCarrier = true;
                } else {
                    isIndiaCarrier = false;
                }
                if (journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("tk")) {
                    isTurkishCarrier = true;
                } else {
                    isTurkishCarrier = false;
                }

                originCode = trip.getOrigin().getShortName(region);
                destinationCode = trip.getDestination().getShortName(region);
                sourceView.setText(originCode);
                destinationView.setText(destinationCode);
                flightView.setText(journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[0].getCode()
                        + " " + journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[0].getNumber());
            }
        } else if (AddOnsActivity.isReturnTrip && DataService.getInstance().returnJourneyIndex != 0) {
            cyraZoJourneyInfo journey = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyIndex);
            if (journey.getTrips().length > AddOnsActivity.currentTripIndex && journey.getTrips()[AddOnsActivity.currentTripIndex] != null) {
                if (journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("id")) {
                    isIndiaCarrier = true;
                } else {
                    isIndiaCarrier = false;
                }
                if (journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("tk")) {
                    isTurkishCarrier = true;
                } else {
                    isTurkishCarrier = false;
                }

                originCode = trip.getOrigin().getShortName(region);
                destinationCode = trip.getDestination().getShortName(region);
                sourceView.setText(originCode);
                destinationView.setText(destinationCode);
                flightView.setText(journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[0].getCode()
                        + " " + journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[0].getNumber());
            }
        } else {
            cyraZoJourneyInfo journey;
            if (!SearchFlightActivity.isMultiCity) {
                journey = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
            } else {
                journey = SearchCriteria.getInstance().getJourneyByTag(MultiCityAddonsActivity.currentTabPosition + 1);
            }
            if (journey != null && journey.getTrips().length > AddOnsActivity.currentTripIndex && journey.getTrips()[AddOnsActivity.currentTripIndex] != null) {
                if (journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("id")) {
                    isIndiaCarrier = true;
                } else {
                    isIndiaCarrier = false;
                }
                if (journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers().length - 1].getCode().equalsIgnoreCase("tk")) {
                    isTurkishCarrier = true;
                } else {
                    isTurkishCarrier = false;
                }

                originCode = trip.getOrigin().getShortName(region);
                destinationCode = trip.getDestination().getShortName(region);
                sourceView.setText(originCode);
                destinationView.setText(destinationCode);
                flightView.setText(journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[0].getCode()
                        + " " + journey.getTrips()[AddOnsActivity.currentTripIndex].getTransportation().getCarriers()[0].getNumber());
            }
        }

        backImageView = (ImageView) findViewById(R.id.imgBack);
        // Leaving by the back image empties both traveller snapshots and returns RESULT_OK with an
        // empty intent.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataService.getInstance().travelerSnapshot.clear();
                DataService.getInstance().travelerSnapshotAlt.clear();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Infants are not counted. With no adults and no children, passengerCount stays 0 and no
        // passenger rows are built.
        if (SearchFlightActivity.adultCount > 0 || SearchFlightActivity.childCount > 0) {
            passengerCount = SearchFlightActivity.adultCount + SearchFlightActivity.childCount;
        }
        // The column count matches seatsPerRow, so adapter position p lands at row p / seatsPerRow
        // and column p % seatsPerRow.
        seatGridView.setNumColumns(this.seatsPerRow);
        seatMapAdapter = new SeatMapAdapter(getApplicationContext(), this.totalSeatCount);
        seatMapAdapter.notifyDataSetChanged();
        seatGridView.setAdapter(seatMapAdapter);
        // One legend column per label, so three or four.
        legendGridView.setNumColumns(seatTypeNames.size());
        LegendAdapter legendAdapter = new LegendAdapter(getApplicationContext(), seatTypeNames.toArray(new String[seatTypeNames.size()]));
        legendGridView.setAdapter(legendAdapter);
        LinearLayout llPassengerContainer = (LinearLayout) findViewById(R.id.llPassenger);
        LayoutInflater inflater = LayoutInflater.from(this);
        seatRadioButtons = new ArrayList<>();
        seatNameViews = new ArrayList<>();
        seatCrossViews = new ArrayList<>();

        llPassengerContainer.setOnTouchListener(new SeatTouchBlocker(this));

        // One row per passenger. The name, seat and cross views and the radio button carry the
        // passenger index as their tag; the listeners and the restore below read it back with
        // getTag.
        for (int passId = 0; passId < passengerCount; passId++) {
            View passengerLayout = inflater.inflate(R.layout.passenger_seat_layout, null);
            TextView passengerNameView = (TextView) passengerLayout.findViewById(R.id.txtName);
            TextView selectedSeatView = (TextView) passengerLayout.findViewById(R.id.txtSeat);
            RadioButton seatSelectionRadioButton = (RadioButton) passengerLayout.findViewById(R.id.radioSeat);
            ImageView seatCrossImageView = (ImageView) passengerLayout.findViewById(R.id.imgCross);
            RelativeLayout layout = (RelativeLayout) passengerLayout.findViewById(R.id.rl);
            passengerNameView.setTag(passId);
            seatCrossImageView.setTag(passId);
            if (travelers != null && travelers.size() > passId) {
                int id = travelers.get(passId).getID();
                travelers.get(passId).getTitle();
                passengerNameView.setText((passId + 1) + ". " + travelers.get(passId).getFirstName() + " " + travelers.get(passId).getLastName());
                selectedSeatView.setTag(passId);
                seatSelectionRadioButton.setTag(passId);
                seatRadioButtons.add(seatSelectionRadioButton);
                seatNameViews.add(selectedSeatView);
                seatCrossViews.add(seatCrossImageView);
                // hasCrossedSeat comes from the flag for this trip: tabEditedFlags on the return
                // tab, tabValidFlags on onward single-destination trips, or the current tab's
                // tabOptionFlags map for multi-city. Each size check compares the map size with
                // the trip index before getting by key.
                if (SearchFlightActivity.isReturnJourney && AddOnsActivity.selectedJourneyTab == 1) {
                    if (TravellerInfoActivity.tabEditedFlags != null && TravellerInfoActivity.tabEditedFlags.size() > AddOnsActivity.currentTripIndex && TravellerInfoActivity.tabEditedFlags.get(AddOnsActivity.currentTripIndex) != null) {
                        hasCrossedSeat = TravellerInfoActivity.tabEditedFlags.get(AddOnsActivity.currentTripIndex);
                    }
                } else if (!SearchFlightActivity.isMultiCity) {
                    if (TravellerInfoActivity.tabValidFlags != null && TravellerInfoActivity.tabValidFlags.size() > AddOnsActivity.currentTripIndex && TravellerInfoActivity.tabValidFlags.get(AddOnsActivity.currentTripIndex) != null) {
                        hasCrossedSeat = TravellerInfoActivity.tabValidFlags.get(AddOnsActivity.currentTripIndex);
                    }
                } else {
                    if (AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, TravellerInfoActivity.tabOptionFlags) != null) {
                        if (((HashMap) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, TravellerInfoActivity.tabOptionFlags)).size() > AddOnsActivity.currentTripIndex) {
                            if (((HashMap) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, TravellerInfoActivity.tabOptionFlags)).get(AddOnsActivity.currentTripIndex) != null) {
                                hasCrossedSeat = (Boolean) ((HashMap) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, TravellerInfoActivity.tabOptionFlags)).get(AddOnsActivity.currentTripIndex);
                            } else {
                                hasCrossedSeat = false;
                            }
                        }
                    }
                }
                // With one passenger, the Select button is enabled at once and the cancel link
                // follows hasCrossedSeat. With more passengers, seatsChosenCount here counts only
                // the seats restored for earlier rows, so it is below passengerCount and this
                // branch hides the link; the restore below can show it again.
                if (passengerCount == 1) {
                    if (passengerCount == 1) {
                        isSingleTraveler = true;
                        selectButton.setEnabled(true);
                    }
                    if (hasCrossedSeat) {
                        cancelView.setVisibility(View.VISIBLE);
                    } else {
                        cancelView.setVisibility(View.GONE);
                    }
                } else {
                    if (seatsChosenCount == passengerCount) {
                        if (hasCrossedSeat) {
                            cancelView.setVisibility(View.VISIBLE);
                        } else {
                            cancelView.setVisibility(View.GONE);
                        }
                    } else {
                        cancelView.setVisibility(View.GONE);
                    }
                    layout.setVisibility(View.VISIBLE);
                }

                // Number of per-trip maps in the history list for this direction or tab. A missing
                // list is printed and treated as 0.
                int histsize;
                try {
                    if (SearchFlightActivity.isReturnJourney && AddOnsActivity.selectedJourneyTab == 1) {
                        histsize = DataService.getInstance().returnTravelerSeatsByTrip.size();
                    } else if (!SearchFlightActivity.isMultiCity) {
                        histsize = DataService.getInstance().onwardTravelerSeatsByTrip.size();
                    } else {
                        if (DataService.getInstance().multiCityTravelerSeatsByTab.get(MultiCityAddonsActivity.currentTabPosition + 1) != null) {
                            histsize = DataService.getInstance().multiCityTravelerSeatsByTab.get(MultiCityAddonsActivity.currentTabPosition + 1).size();
                        } else {
                            histsize = 0;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    histsize = 0;
                }

                Iterator it = null;
                for (int mapId = 0; mapId < histsize; mapId++) {
                    if (SearchFlightActivity.isReturnJourney && AddOnsActivity.selectedJourneyTab == 1) {
                        if (DataService.getInstance().returnTravelerSeatsByTrip.get(mapId) != null)
                            it = DataService.getInstance().returnTravelerSeatsByTrip.get(mapId).entrySet().iterator();
                    } else if (!SearchFlightActivity.isMultiCity) {
                        if (DataService.getInstance().onwardTravelerSeatsByTrip.get(mapId) != null)
                            it = DataService.getInstance().onwardTravelerSeatsByTrip.get(mapId).entrySet().iterator();
                    } else {
                        if (((ArrayList) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCityTravelerSeatsByTab)).get(mapId) != null)
                            it = ((HashMap) ((ArrayList) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCityTravelerSeatsByTab)).get(mapId)).entrySet().iterator();
                    }
                    if (it != null) {
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            cyraZoTravelerInfo traveler = (cyraZoTravelerInfo) pair.getKey();
                            String[] locations = pair.getValue().toString().split("#");
                            AppLogger.e("bindtraveler-locations", pair.getValue().toString());
                            // A history entry for this traveller ID on this segment restores the
                            // seat. The row shows the seat label and cross instead of the radio
                            // button, and the count goes up. recordSeatChoice rebuilds the local
                            // entry and cart item, and the slider opens with the grid disabled.
                            if (traveler.getID() == id && locations[0].equals(originCode + ":" + destinationCode)) {
                                selectedSeatView.setText(traveler.getSeat().getRow() + traveler.getSeat().getColumn());
                                seatSelectionRadioButton.setVisibility(View.GONE);
                                selectedSeatView.setVisibility(View.VISIBLE);
                                seatCrossImageView.setVisibility(View.VISIBLE);
                                selectButton.setEnabled(true);
                                seatsChosenCount++;
                                int tacTag = Integer.parseInt(selectedSeatView.getTag().toString());
                                String rowNum = traveler.getSeat().getRow().toString();
                                String column = traveler.getSeat().getColumn().toString();
                                traveler.getSeat().getPriceInfo();
                                // Fields of 'ORIG:DEST#2#57#code': the last is the seat code, and
                                // the third, here 57, is passed as seatPrice. recordSeatChoice
                                // writes it back in the same slot, so the grid position saved by
                                // assignTravelerSeat survives the round trip.
                                int seatCode = Integer.parseInt(locations[locations.length - 1]);
                                String seatPrice = locations[2];
                                recordSeatChoice(tacTag, rowNum, column, seatCode, traveler, seatPrice);
                                // Both index maps get that third field, the grid position, so a
                                // later tap on this cell finds the passenger.
                                travelerSeatColumnIndex.put(Integer.parseInt(selectedSeatView.getTag().toString()), Integer.parseInt(locations[2]));
                                travelerSeatRowIndex.put(Integer.parseInt(selectedSeatView.getTag().toString()), Integer.parseInt(locations[2]));
                                seatTravelerMap.put(Integer.parseInt(selectedSeatView.getTag().toString()), traveler);
                                // After a restore, Select ends disabled, even though it was
                                // enabled a few lines above.
                                selectButton.setEnabled(false);
                                ViewGroup bottomSlider = (ViewGroup) findViewById(R.id.rlBottomSlider);
                                if (bottomSlider.getVisibility() == View.GONE) {
                                    bottomSlider.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.bottom_up));
                                    bottomSlider.setVisibility(View.VISIBLE);
                                    seatGridView.setEnabled(false);
                                }
                                if (hasCrossedSeat) {
                                    cancelView.setVisibility(View.VISIBLE);
                                } else {
                                    cancelView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                // Listeners for the seat label, radio button and cross, each built with this row's
                // views.
                selectedSeatView.setOnClickListener(new SeatClearClickListener(this, selectedSeatView,
                        seatCrossImageView, seatSelectionRadioButton));
                seatSelectionRadioButton.setOnCheckedChangeListener(new SeatCheckedChangeListener(this,
                        selectedSeatView, seatSelectionRadioButton, seatCrossImageView));
                seatCrossImageView.setOnClickListener(new TagMatchClickListener(this, seatCrossImageView, selectedSeatView));
                llPassengerContainer.addView(passengerLayout);
            }
        }
        // Grid taps. Cells tagged '0', and seats tagged both OCCUPIED and NOTAVAILABLE, are
        // ignored. A cell showing a passenger number frees that passenger's seat. A free cell
        // becomes the pending pick and opens the slider, or for a single traveller is assigned at
        // once, and tapping the pending pick again cancels it.
        seatGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                TextView txtItemLabel = ((TextView) v.findViewById(R.id.grid_text));
                // getTag() must be non-null here. Header, row-number and blocked cells carry the
                // tag '0'.
                if (seatsChosenCount > passengerCount && !txtItemLabel.getTag().equals("0")) {
                    travelersWithSeats.clear();
                }
                try {
                    if (txtItemLabel.getTag() != null) {
                        selectedSeatTag = txtItemLabel.getTag().toString();
                        AppLogger.e("_propertyPerSeat", selectedSeatTag.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // The second-to-last part, the row number, is dropped so that it is never
                    // compared with seat type codes; ':1:4:12:C' leaves '', '1', '4', 'C'.
                    String[] tacString = txtItemLabel.getTag().toString().split(":");
                    ArrayList<String> tacs = new ArrayList<>(Arrays.asList(tacString));
                    if (tacs.size() >= 2) {
                        tacs.remove(tacs.size() - 2);
                    }
                    if (txtItemLabel.getTag().equals("0") || (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.OCCUPIED.getCode())) && tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.NOTAVAILABLE.getCode())))) {
                        return;
                    }

                    // A held cell with a passenger number. Every passenger whose stored position
                    // equals this cell has the seat removed and gets the row's radio button back,
                    // and the count goes down but never below 0. The entry in travelerSeatRowIndex
                    // itself stays.
                    if (seatCells.get(position).seatState == 1 && seatCells.get(position).seatText != null && !seatCells.get(position).seatText.equals("")) {
                        AppLogger.e("1", "1");
                        Iterator it = travelerSeatRowIndex.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            int pos = Integer.parseInt(pair.getValue().toString());
                            if (pos == position) {
                                AppLogger.e("1", "2");
                                seatCells.get(position).seatState = 0;
                                seatCells.get(position).seatText = "";
                                int passengerIndex = Integer.parseInt(pair.getKey().toString());
                                hasChangedSeat = true;
                                seatRadioButtons.get(passengerIndex).setChecked(false);
                                seatRadioButtons.get(passengerIndex).setVisibility(View.VISIBLE);
                                seatNameViews.get(passengerIndex).setText("");
                                seatNameViews.get(passengerIndex).setVisibility(View.GONE);
                                seatCrossViews.get(passengerIndex).setVisibility(View.GONE);
                                cyraZoTravelerInfo traveler = seatTravelerMap.get(passengerIndex);
                                localTravelerSeats.remove(traveler);
                                if (seatsChosenCount > 0) {
                                    seatsChosenCount--;
                                }
                            }
                        }

                    } else if (seatCells.get(position).seatState == 1 || seatCells.get(position).seatState == 0) {
                        ViewGroup bottomSlider = (ViewGroup) findViewById(R.id.rlBottomSlider);
                        if (seatCells.get(position).seatState == 1) {
                            seatCells.get(position).seatState = 0;
                            seatCells.get(position).seatText = "";
                            AppLogger.e("1", "3");
                            if (bottomSlider.getVisibility() == View.VISIBLE) {
                                bottomSlider.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.bottom_down));
                                bottomSlider.setVisibility(View.GONE);
                            }
                        } else {
                            AppLogger.e("1", "4");
                            // A free cell with the slider closed becomes the only pending pick,
                            // and its 'row:column' comes from the last two tag parts, such as
                            // '12:C'. For a single traveller, the radio button's click and
                            // resetSingleSeatSelection assign it straight away.
                            if (bottomSlider.getVisibility() == View.GONE) {
                                seatCells.get(position).seatState = 1;
                                lastSelectedIndex = position;
                                selectedSeatCode = tacString[tacString.length - 2] + ":" + tacString[tacString.length - 1];
                                selectedSeatIndex = position;
                                clearOtherSeatCells(SeatSelectionActivity.this, position);
                                bottomSlider.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.bottom_up));
                                bottomSlider.setVisibility(View.VISIBLE);
                                if (isSingleTraveler) {
                                    seatRadioButtons.get(0).performClick();
                                    SeatSelectionActivity.resetSingleSeatSelection(SeatSelectionActivity.this);
                                }
                            } else if (isSingleTraveler) {
                                AppLogger.e("1", "7");
                                seatGridView.setEnabled(true);
                                seatCells.get(position).seatState = 1;
                                lastSelectedIndex = position;
                                selectedSeatCode = tacString[tacString.length - 2] + ":" + tacString[tacString.length - 1];
                                selectedSeatIndex = position;
                                AppLogger.e("1", " 11_selectedSeat: " + selectedSeatCode);
                                SeatSelectionActivity.resetSingleSeatSelection(SeatSelectionActivity.this);
                                seatRadioButtons.get(0).performClick();
                                for (int i = 0; i < seatCells.size(); i++) {
                                    if (isSingleTraveler && i != position) {
                                        seatCells.get(i).seatState = 0;
                                    }
                                }
                            } else {
                                bottomSlider.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.bottom_down));
                                bottomSlider.setVisibility(View.GONE);
                            }
                        }

                    }
                    // Redraws the grid; getView then turns seatState into the selected image and
                    // the passenger number.
                    seatMapAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        // After the first layout, getView has filled the wing maps for the visible rows, so the
        // wing images are drawn once and the listener removes itself. isAlive is checked because a
        // ViewTreeObserver that is no longer alive throws when a listener is removed from it.
        seatGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                seatHandler.sendEmptyMessage(0);
                if (seatGridView.getViewTreeObserver().isAlive()) {
                    seatGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Rows drawn during a scroll can add wing entries, so each scroll state change redraws the
        // wings.
        seatGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                seatHandler.sendEmptyMessage(0);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        // Select. When getConnectivityStatus returns 0, it opens NetworkErrorActivity and stops.
        // With a seat for every passenger, it stores the cart items, local seats and seat labels
        // for the current trip, then moves on through advanceToNextPassenger. Otherwise it shows
        // the seat error.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.getConnectivityStatus(SeatSelectionActivity.this) == 0) {
                    Intent reloadIntent = new Intent(SeatSelectionActivity.this, NetworkErrorActivity.class);
                    startActivity(reloadIntent);
                    return;
                }
                if (seatsChosenCount == passengerCount) {
                    CommonHelper.getInstance().showLoading(SeatSelectionActivity.this);
                    if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
                        HashMap<Integer, HashMap<String, cyraZoCartItem>> newCart = new HashMap<>();
                        // With the REDESIGN preference, this tab's cart is merged with
                        // the seat cart (currentSeatCart) and stored under tabIndex + 1.
                        HashMap<String, cyraZoCartItem> currentCart = (HashMap<String, cyraZoCartItem>) AppHelpers.getMapByIntSum(tabIndex, 1, DataService.getInstance().seatCartsByTag);
                        // A tab with no cart yet starts from an empty map; putAll then adds or
                        // overwrites this screen's entries by key.
                        if (currentCart == null) {
                            currentCart = new HashMap<>();
                        }
                        currentCart.putAll(DataService.getInstance().currentSeatCart);
                        DataService.getInstance().seatCartsByTag.put(tabIndex + 1, currentCart);
                    }
                    // For each traveller's new item, older items with the same product tag,
                    // traveller and segment are removed from the direction's selection map. The
                    // new item is then put with the traveller ID as its value, so each traveller
                    // keeps one item per segment.
                    for (Map.Entry<Integer, cyraZoCartItem> entry : travelerCartItems.entrySet()) {
                        if (!AddOnsActivity.isReturnTrip) {
                            AppLogger.e("adding to cart", "ONWARD");

                            cyraZoTravelProductInfo orProd = (cyraZoTravelProductInfo) entry.getValue().getProduct();
                            HashMap<cyraZoCartItem, Integer> cartItemsTemp = DataService.getInstance().onwardSeatSelections;
                            cartItemsTemp = removeDuplicateCartItems(cartItemsTemp, entry.getValue());
                            // The pruned map is written back before the put.
                            DataService.getInstance().onwardSeatSelections = cartItemsTemp;
                            DataService.getInstance().onwardSeatSelections.put(entry.getValue(), entry.getKey());
                        } else {
                            AppLogger.e("adding to cart", "RETURN");
                            cyraZoTravelProductInfo orProd = (cyraZoTravelProductInfo) entry.getValue().getProduct();
                            HashMap<cyraZoCartItem, Integer> cartItemsTemp = DataService.getInstance().returnSeatSelections;
                            cartItemsTemp = removeDuplicateCartItems(cartItemsTemp, entry.getValue());
                            DataService.getInstance().returnSeatSelections = cartItemsTemp;
                            DataService.getInstance().returnSeatSelections.put(entry.getValue(), entry.getKey());
                        }
                    }
                    // Local picks are written into the history list at the current trip index.
                    // When the list is shorter than the index, empty maps are added first so that
                    // the add at that index does not throw.
                    if (localTravelerSeats.size() > 0) {
                        // Return tab of a return journey: return seats are marked as chosen and
                        // this trip's edited flag is set. The map stored is localTravelerSeats
                        // itself, not a copy.
                        if (SearchFlightActivity.isReturnJourney && AddOnsActivity.selectedJourneyTab == 1) {
                            AddOnsActivity.returnSeatsSelected = true;
                            if (DataService.getInstance().returnTravelerSeatsByTrip.size() > AddOnsActivity.currentTripIndex) {
                                DataService.getInstance().returnTravelerSeatsByTrip.set(AddOnsActivity.currentTripIndex, localTravelerSeats);
                            } else {
                                // Padding example: with 1 map stored and currentTripIndex 3, empty
                                // maps go in at 1 and 2, then the local map is added at 3.
                                if (DataService.getInstance().returnTravelerSeatsByTrip.size() < AddOnsActivity.currentTripIndex) {
                                    for (int i = DataService.getInstance().returnTravelerSeatsByTrip.size(); i < AddOnsActivity.currentTripIndex; i++) {
                                        HashMap<cyraZoTravelerInfo, String> data = new HashMap<>();
                                        DataService.getInstance().returnTravelerSeatsByTrip.add(i, data);
                                    }
                                }
                                DataService.getInstance().returnTravelerSeatsByTrip.add(AddOnsActivity.currentTripIndex, localTravelerSeats);
                            }
                            TravellerInfoActivity.tabEditedFlags.put(AddOnsActivity.currentTripIndex, Boolean.TRUE);
                        } else {
                            AddOnsActivity.onwardSeatsSelected = true;
                            int outHistSize;
                            if (!SearchFlightActivity.isMultiCity) {
                                // outHistSize is 1 when the list already has a slot at
                                // currentTripIndex, which is then overwritten, and 0 when the list
                                // must be padded and appended.
                                outHistSize = DataService.getInstance().onwardTravelerSeatsByTrip.size() > AddOnsActivity.currentTripIndex ? 1 : 0;
                            } else {
                                // A multi-city tab with no history list gets an empty one first.
                                if (AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCityTravelerSeatsByTab) == null) {
                                    DataService.getInstance().multiCityTravelerSeatsByTab.put(MultiCityAddonsActivity.currentTabPosition + 1, new ArrayList<HashMap<cyraZoTravelerInfo, String>>());
                                }
                                outHistSize = ((ArrayList) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCityTravelerSeatsByTab)).size() > AddOnsActivity.currentTripIndex ? 1 : 0;
                            }
                            if (outHistSize != 0) {
                                if (!SearchFlightActivity.isMultiCity) {
                                    DataService.getInstance().onwardTravelerSeatsByTrip.set(AddOnsActivity.currentTripIndex, localTravelerSeats);
                                } else {
                                    ((ArrayList) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCityTravelerSeatsByTab)).set(AddOnsActivity.currentTripIndex, localTravelerSeats);
                                }
                            } else {
                                if (!SearchFlightActivity.isMultiCity) {
                                    if (DataService.getInstance().onwardTravelerSeatsByTrip.size() < AddOnsActivity.currentTripIndex) {
                                        for (int i = DataService.getInstance().onwardTravelerSeatsByTrip.size(); i < AddOnsActivity.currentTripIndex; i++) {
                                            HashMap<cyraZoTravelerInfo, String> data = new HashMap<>();
                                            DataService.getInstance().onwardTravelerSeatsByTrip.add(i, data);
                                        }
                                    }
                                    DataService.getInstance().onwardTravelerSeatsByTrip.add(AddOnsActivity.currentTripIndex, localTravelerSeats);
                                } else {
                                    if (((ArrayList) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCityTravelerSeatsByTab)).size() < AddOnsActivity.currentTripIndex) {
                                        for (int i = ((ArrayList) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCityTravelerSeatsByTab)).size(); i < AddOnsActivity.currentTripIndex; i++) {
                                            HashMap<cyraZoTravelerInfo, String> data = new HashMap<>();
                                            ((ArrayList<HashMap<cyraZoTravelerInfo, String>>) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCityTravelerSeatsByTab)).add(i, data);
                                        }
                                    }
                                    ((ArrayList<HashMap<cyraZoTravelerInfo, String>>) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCityTravelerSeatsByTab)).add(AddOnsActivity.currentTripIndex, localTravelerSeats);
                                }
                            }
                            // The onward flag goes to tabValidFlags; multi-city flags go to the
                            // tab's tabOptionFlags map, which is created if missing.
                            if (!SearchFlightActivity.isMultiCity) {
                                TravellerInfoActivity.tabValidFlags.put(AddOnsActivity.currentTripIndex, Boolean.TRUE);
                            } else {
                                if (AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, TravellerInfoActivity.tabOptionFlags) == null) {
                                    TravellerInfoActivity.tabOptionFlags.put(MultiCityAddonsActivity.currentTabPosition + 1, new HashMap<Integer, Boolean>());
                                }
                                ((HashMap<Integer, Boolean>) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, TravellerInfoActivity.tabOptionFlags)).put(AddOnsActivity.currentTripIndex, Boolean.TRUE);
                            }
                        }
                    }
                    // Seat labels follow the same rule, by direction. Return labels go to
                    // returnSeatCodesByTrip, and onward or multi-city labels go to onwardSeatCodesByTrip or
                    // to the tab's list.
                    if (SearchFlightActivity.isReturnJourney && AddOnsActivity.selectedJourneyTab == 1) {
                        if (DataService.getInstance().returnSeatCodesByTrip.size() > AddOnsActivity.currentTripIndex) {
                            DataService.getInstance().returnSeatCodesByTrip.set(AddOnsActivity.currentTripIndex, returnSeatCodes);
                        } else {
                            if (DataService.getInstance().returnSeatCodesByTrip.size() < AddOnsActivity.currentTripIndex) {
                                for (int i = DataService.getInstance().returnSeatCodesByTrip.size(); i < AddOnsActivity.currentTripIndex; i++) {
                                    HashMap<Integer, String> data = new HashMap<>();
                                    DataService.getInstance().returnSeatCodesByTrip.add(i, data);
                                }
                            }
                            DataService.getInstance().returnSeatCodesByTrip.add(AddOnsActivity.currentTripIndex, returnSeatCodes);
                        }

                    } else if (!SearchFlightActivity.isMultiCity) {
                        if (DataService.getInstance().onwardSeatCodesByTrip.size() > AddOnsActivity.currentTripIndex) {
                            DataService.getInstance().onwardSeatCodesByTrip.set(AddOnsActivity.currentTripIndex, onwardSeatCodes);
                        } else {
                            if (DataService.getInstance().onwardSeatCodesByTrip.size() < AddOnsActivity.currentTripIndex) {
                                for (int i = DataService.getInstance().onwardSeatCodesByTrip.size(); i < AddOnsActivity.currentTripIndex; i++) {
                                    HashMap<Integer, String> data = new HashMap<>();
                                    DataService.getInstance().onwardSeatCodesByTrip.add(i, data);
                                }
                            }
                            DataService.getInstance().onwardSeatCodesByTrip.add(AddOnsActivity.currentTripIndex, onwardSeatCodes);
                        }
                    } else {
                        // Multi-city labels: the tab's list is created when missing, then set, or
                        // padded and added, at currentTripIndex like the others.
                        if (DataService.getInstance().multiCitySeatCodesByTab != null) {
                            if (AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCitySeatCodesByTab) == null) {
                                DataService.getInstance().multiCitySeatCodesByTab.put(MultiCityAddonsActivity.currentTabPosition + 1, new ArrayList<HashMap<Integer, String>>());
                            }
                        }
                        if (DataService.getInstance().multiCitySeatCodesByTab != null && AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCitySeatCodesByTab) != null && ((ArrayList<HashMap<Integer, String>>) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCitySeatCodesByTab)).size() > AddOnsActivity.currentTripIndex) {
                            ((ArrayList<HashMap<Integer, String>>) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCitySeatCodesByTab)).set(AddOnsActivity.currentTripIndex, onwardSeatCodes);
                        } else {
                            if (DataService.getInstance().multiCitySeatCodesByTab != null && ((ArrayList<HashMap<Integer, String>>) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCitySeatCodesByTab)).size() < AddOnsActivity.currentTripIndex) {
                                for (int i = ((ArrayList<HashMap<Integer, String>>) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCitySeatCodesByTab)).size(); i < AddOnsActivity.currentTripIndex; i++) {
                                    HashMap<Integer, String> data = new HashMap<>();
                                    ((ArrayList<HashMap<Integer, String>>) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCitySeatCodesByTab)).add(i, data);
                                }
                            }
                            ((ArrayList<HashMap<Integer, String>>) AppHelpers.getMapByIntSum(MultiCityAddonsActivity.currentTabPosition, 1, DataService.getInstance().multiCitySeatCodesByTab)).add(AddOnsActivity.currentTripIndex, onwardSeatCodes);
                        }
                    }
                    // advanceToNextPassenger either sends the next segment's request or finishes,
                    // and only after that is the slider closed.
                    advanceToNextPassenger();
                    ViewGroup bottomSlider = (ViewGroup) findViewById(R.id.rlBottomSlider);
                    if (bottomSlider.getVisibility() == View.VISIBLE) {
                        seatGridView.setEnabled(true);
                        bottomSlider.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.bottom_down));
                        bottomSlider.setVisibility(View.GONE);
                    }
                } else {
                    // Not every passenger has a seat: an error popup shows the seat_error string
                    // and nothing is stored.
                    ErrorPopup errorPopup = new ErrorPopup();
                    errorPopup.showErrorPopup(SeatSelectionActivity.this, getString(R.string.seat_error),
                            findViewById(R.id.llParent), 0);
                }
            }
        });
        // Cancel link. After the same connectivity check, it asks for confirmation in a dialog;
        // the yes button uses CartConfirmClickListener and the cancel text uses
        // SeatSelectionDismissListener.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.getConnectivityStatus(SeatSelectionActivity.this) == 0) {
                    Intent reloadIntent = new Intent(SeatSelectionActivity.this, NetworkErrorActivity.class);
                    startActivity(reloadIntent);
                    return;
                }
                final Dialog dialog = new Dialog(SeatSelectionActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Button okBtn = (Button) AppHelpers.setupDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager)
                        SeatSelectionActivity.this.getSystemService(Context.WINDOW_SERVICE), -20), WindowManager.LayoutParams.WRAP_CONTENT,
                        R.layout.exit_booking_flow, R.id.btnYes);
                TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                txtMsg.setText(SeatSelectionActivity.this.getString(R.string.lb_cancelseat_msg));
                okBtn.setText(getString(R.string.lb_yes_cancel));
                txtCancel.setText(getString(R.string.btn_cancel));
                okBtn.setOnClickListener(new CartConfirmClickListener(SeatSelectionActivity.this, dialog));
                txtCancel.setOnClickListener(new SeatSelectionDismissListener(SeatSelectionActivity.this, dialog));
                dialog.show();
            }
        });

        // Shown as soon as the screen is built when either carrier flag is set, with a single OK
        // button handled by SeatSelectionConfirmListener.
        if (isIndiaCarrier || isTurkishCarrier) {
            final Dialog dialog = new Dialog(SeatSelectionActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Button okBtn = (Button) AppHelpers.setupDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager)
                    SeatSelectionActivity.this.getSystemService(Context.WINDOW_SERVICE), -20), WindowManager.LayoutParams.WRAP_CONTENT,
                    R.layout.exit_booking_flow, R.id.btnYes);
            TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
            TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
            txtMsg.setText(SeatSelectionActivity.this.getString(R.string.lbl_no_seat_available));
            okBtn.setText(getString(R.string.btn_ok));
            txtCancel.setVisibility(View.GONE);
            okBtn.setOnClickListener(new SeatSelectionConfirmListener(SeatSelectionActivity.this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        // Reports the screen name each time the activity comes to the front.
        super.onResume();
        MyApplication.setScreenName("Seat Map Screen");
    }

    /**
     * Removes, in place, every stored item that has the same product tag, traveller ID and
     * first-trip origin ID, and the same destination ID at the trip position given by the stored
     * item's trip count; it then returns the same map. The second test is the first one without
     * the SKU check, so the SKU never changes the result. Removal goes through the iterator so the
     * loop can change the map.
     */
    public final HashMap<cyraZoCartItem, Integer> removeDuplicateCartItems(HashMap<cyraZoCartItem, Integer> hashMap, cyraZoCartItem value) {
        Iterator<Map.Entry<cyraZoCartItem, Integer>> itSeat = hashMap.entrySet().iterator();
        while (itSeat.hasNext()) {
            cyraZoCartItem item = itSeat.next().getKey();
            cyraZoTravelProductInfo orProdReg = (cyraZoTravelProductInfo) item.getProduct();
            cyraZoTravelProductInfo orProdNew = (cyraZoTravelProductInfo) value.getProduct();
            int regCount = orProdReg.getTrips().size();
            int newCount = orProdReg.getTrips().size();
            if (item.getProduct().getTag().equalsIgnoreCase(value.getProduct().getTag())
                    && item.getTraveler().getID() == value.getTraveler().getID()
                    && orProdReg.getTrips().get(AppHelpers.getTripKeys(orProdReg)[0]).getOrigin().getID() == orProdNew.getTrips().get(AppHelpers.getTripKeys(orProdNew)[0]).getOrigin().getID()
                    && orProdReg.getSKU().equalsIgnoreCase(orProdNew.getSKU())
                    && orProdReg.getTrips().get(AppHelpers.getTripKeys(orProdReg)[regCount - 1]).getDestination().getID()
                    == orProdNew.getTrips().get(AppHelpers.getTripKeys(orProdNew)[newCount - 1]).getDestination().getID()) {
                itSeat.remove();
            } else if (item.getProduct().getTag().equalsIgnoreCase(value.getProduct().getTag())
                    && item.getTraveler().getID() == value.getTraveler().getID()
                    && orProdReg.getTrips().get(AppHelpers.getTripKeys(orProdReg)[0]).getOrigin().getID() == orProdNew.getTrips().get(AppHelpers.getTripKeys(orProdNew)[0]).getOrigin().getID()
                    && orProdReg.getTrips().get(AppHelpers.getTripKeys(orProdReg)[regCount - 1]).getDestination().getID()
                    == orProdNew.getTrips().get(AppHelpers.getTripKeys(orProdNew)[newCount - 1]).getDestination().getID()) {
                itSeat.remove();
            }
        }
        return hashMap;
    }

    /**
     * Error reply. A failed '/mticket/get-seat-map' request shows a dialog naming the segment,
     * whose OK button is handled by SeatSelectionCloseListener; any other path shows errorMessage
     * in a popup. runOnUiThread makes this view work run on the main thread, whichever thread
     * calls back.
     */
    @Override
    public void processResponse(final HttpClient client, PlannerContext base, final int errorCode, final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (client.url.getPath().equals("/mticket/get-seat-map")) {
                    PlannerContext.Region region = PlannerContext.Region.us;
                    LinkedHashMap<Integer, cyraZoTripInfo> trips = AddOnsActivity.currentSeatProduct.getTrips();
                    cyraZoTripInfo trip = (cyraZoTripInfo) AppHelpers.getTripByOrigin(AddOnsActivity.currentSeatProduct.getTrips().get(AppHelpers.getTripKeys(AddOnsActivity.currentSeatProduct)[0]), trips);
                    // The codes taken from the journey are overwritten just below by the trip of
                    // currentSeatProduct, so the dialog names that trip.
                    if (AddOnsActivity.isReturnTrip && DataService.getInstance().returnJourneyIndex != 0) {
                        cyraZoJourneyInfo journey = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyIndex);
                        if (journey != null && journey.getTrips() != null && journey.getTrips().length > AddOnsActivity.currentTripIndex && journey.getTrips()[AddOnsActivity.currentTripIndex] != null) {
                            originCode = journey.getTrips()[AddOnsActivity.currentTripIndex].getOrigin().getShortName(region);
                            destinationCode = journey.getTrips()[AddOnsActivity.currentTripIndex].getDestination().getShortName(region);
                        }
                    } else {
                        cyraZoJourneyInfo journey = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
                        if (journey != null && journey.getTrips() != null && journey.getTrips().length > AddOnsActivity.currentTripIndex && journey.getTrips()[AddOnsActivity.currentTripIndex] != null) {
                            originCode = journey.getTrips()[AddOnsActivity.currentTripIndex].getOrigin().getShortName(region);
                            destinationCode = journey.getTrips()[AddOnsActivity.currentTripIndex].getDestination().getShortName(region);
                        }
                    }
                    originCode = trip.getOrigin().getShortName(region);
                    destinationCode = trip.getDestination().getShortName(region);
                    final Dialog dialog = new Dialog(SeatSelectionActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Button okBtn = (Button) AppHelpers.setupDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager)
                            SeatSelectionActivity.this.getSystemService(Context.WINDOW_SERVICE), -20), WindowManager.LayoutParams.WRAP_CONTENT,
                            R.layout.exit_booking_flow, R.id.btnYes);
                    TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                    TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                    // With both codes set, the message ends with ' for ORIG to DEST'; if either
                    // code is empty, the bare message is shown.
                    if (!originCode.equalsIgnoreCase("") && !destinationCode.equalsIgnoreCase("")) {
                        txtMsg.setText(SeatSelectionActivity.this.getString(R.string.lbl_unable_to_get_seat) + " for " + originCode + " to " + destinationCode);
                    } else {
                        txtMsg.setText(SeatSelectionActivity.this.getString(R.string.lbl_unable_to_get_seat));
                    }

                    okBtn.setText(getString(R.string.btn_ok));
                    txtCancel.setVisibility(View.GONE);
                    okBtn.setOnClickListener(new SeatSelectionCloseListener(SeatSelectionActivity.this, dialog));
                    dialog.show();
                } else {
                    ErrorPopup errorPopup = new ErrorPopup();
                    errorPopup.showErrorPopup(SeatSelectionActivity.this, errorMessage,
                            findViewById(R.id.llParent), 0);
                }
            }
        });
    }

    /**
     * When isChecked is true, marks the cell at selectedSeatIndex as held with passenger number id
     * + 1. In either case, it records that position for passenger id in travelerSeatRowIndex.
     * selectedSeatIndex must be a valid position, or seatCells.get throws.
     */
    public final void markSeatSelected(boolean isChecked, int id) {
        if (isChecked) {
            seatCells.get(selectedSeatIndex).seatState = 1;
            seatCells.get(selectedSeatIndex).seatText = "" + (id + 1);
        }
        travelerSeatRowIndex.put(id, selectedSeatIndex);
        seatMapAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds a seat restored from history. seatListTag is the passenger index, and seatPrice is
     * the saved entry's third field, written back unchanged. Any older local entry with the same
     * traveller ID is removed first, so each traveller keeps one. The cart code follows seatCode:
     * FREE gives 'AC-FRE', COOL gives 'AC-COO', and anything else gives 'AC-NOR'. The result of
     * addSeatToCart is not checked, so the local entry stays even when no cart item was built.
     */
    public final void recordSeatChoice(int seatListTag, String rowNum, String column, int seatCode, cyraZoTravelerInfo traveler, String seatPrice) {
        DataService.getInstance().cartCounts.put(traveler, seatCode);
        Iterator<Map.Entry<cyraZoTravelerInfo, String>> it = localTravelerSeats.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getKey().getID() == traveler.getID()) {
                it.remove();
            }
        }
        localTravelerSeats.put(traveler, originCode + ":" + destinationCode + "#" + (seatListTag + 1) + "#" + seatPrice + "#" + String.valueOf(seatCode));
        String seatLabel;
        if (!AddOnsActivity.isReturnTrip) {
            seatLabel = onwardSeatCodes.get(traveler.getID());
            seatLabel = AppHelpers.concatStrings(rowNum, column);
            onwardSeatCodes.put(traveler.getID(), seatLabel);
        } else {
            seatLabel = returnSeatCodes.get(traveler.getID());
            seatLabel = AppHelpers.concatStrings(rowNum, column);
            returnSeatCodes.put(traveler.getID(), seatLabel);
        }
        String CART_CODE;
        if (seatCode == cyraZoSeatInfo.cyraZoSeatType.FREE.getCode()) {
            CART_CODE = "AC-FRE";
        } else if (seatCode == cyraZoSeatInfo.cyraZoSeatType.COOL.getCode()) {
            CART_CODE = "AC-COO";
        } else {
            CART_CODE = "AC-NOR";
        }
        addedCartLog.add(selectedSeatCode.replace(":", ""));
        addSeatToCart(traveler, seatCode, CART_CODE);
    }

    /**
     * Gives the seat in selectedSeatCode, 'row:column', to passenger seatListTag. The seat type
     * comes from selectedSeatTag; the price and seat code come from the matching product list for
     * this direction, using the product at currentTripIndex when present and the first one
     * otherwise. The passenger's record is copied with a new seat detail, stored in
     * travelersWithSeats, localTravelerSeats and the label map, and turned into a cart item. Any
     * exception is printed and ends the method.
     */
    public final void assignTravelerSeat(int seatListTag, String selectedSeatCode) {
        try {
            String[] seatCodes = selectedSeatCode.split(":");
            boolean inCart = false;
            String rowNum = seatCodes[0];
            String column = seatCodes[1];
            String cartCode = "AC-FRE";
            PriceInfo seatPrice = null;
            String[] tacStrings = selectedSeatTag.split(":");
            int freeIndex = -1;
            // The type test is a text search: a part matches when it contains the code's digits
            // anywhere, and these parts still include the row number and the column letter. FREE
            // is checked first, then COOL, and anything else counts as NORMAL.
            for (String tacCode : tacStrings) {
                freeIndex = tacCode.indexOf(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.FREE.getCode()));
                if (freeIndex >= 0)
                    break;
            }
            int seatCode = -1;
            if (freeIndex >= 0) {
                if (!AddOnsActivity.isReturnTrip) {
                    // With no free product list, or an empty one, seatCode is -1 and the cart code
                    // is null, so addSeatToCart takes its normal-product path.
                    if (DataService.getInstance().onwardFreeSeatProducts != null && DataService.getInstance().onwardFreeSeatProducts.size() > 0) {
                        if (DataService.getInstance().onwardFreeSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                            seatPrice = DataService.getInstance().onwardFreeSeatProducts.get(AddOnsActivity.currentTripIndex).getPrice();
                        } else {
                            seatPrice = DataService.getInstance().onwardFreeSeatProducts.get(0).getPrice();
                        }
                        seatCode = cyraZoSeatInfo.cyraZoSeatType.FREE.getCode();
                    } else {
                        seatCode = -1;
                        cartCode = null;
                        seatPrice = null;
                    }
                } else {
                    if (DataService.getInstance().returnFreeSeatProducts != null && DataService.getInstance().returnFreeSeatProducts.size() > 0) {
                        if (DataService.getInstance().returnFreeSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                            seatPrice = DataService.getInstance().returnFreeSeatProducts.get(AddOnsActivity.currentTripIndex).getPrice();
                        } else {
                            seatPrice = DataService.getInstance().returnFreeSeatProducts.get(0).getPrice();
                        }
                        seatCode = cyraZoSeatInfo.cyraZoSeatType.FREE.getCode();
                    } else {
                        seatCode = -1;
                        cartCode = null;
                        seatPrice = null;
                    }
                }
            } else {
                int coolIndex = -1;
                for (String tacCode : tacStrings) {
                    coolIndex = tacCode.indexOf(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.COOL.getCode()));
                    if (coolIndex >= 0)
                        break;
                }
                if (coolIndex >= 0) {
                    if (!AddOnsActivity.isReturnTrip) {
                        // The cool and normal lists are only checked for null. An empty list makes
                        // get(0) throw, and the catch then drops the whole assignment.
                        if (DataService.getInstance().onwardCoolSeatProducts != null) {
                            if (DataService.getInstance().onwardCoolSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                                seatPrice = DataService.getInstance().onwardCoolSeatProducts.get(AddOnsActivity.currentTripIndex).getPrice();
                            } else {
                                seatPrice = DataService.getInstance().onwardCoolSeatProducts.get(0).getPrice();
                            }
                            seatCode = cyraZoSeatInfo.cyraZoSeatType.COOL.getCode();
                            cartCode = "AC-COO";
                        } else {
                            seatCode = -1;
                            cartCode = null;
                            seatPrice = null;
                        }
                    } else {
                        if (DataService.getInstance().returnCoolSeatProducts != null) {
                            if (DataService.getInstance().returnCoolSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                                seatPrice = DataService.getInstance().returnCoolSeatProducts.get(AddOnsActivity.currentTripIndex).getPrice();
                            } else {
                                seatPrice = DataService.getInstance().returnCoolSeatProducts.get(0).getPrice();
                            }
                            seatCode = cyraZoSeatInfo.cyraZoSeatType.COOL.getCode();
                            cartCode = "AC-COO";
                        } else {
                            seatCode = -1;
                            cartCode = null;
                            seatPrice = null;
                        }
                    }
                } else {
                    if (!AddOnsActivity.isReturnTrip) {
                        if (DataService.getInstance().onwardNormalSeatProducts != null) {
                            if (DataService.getInstance().onwardNormalSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                                seatPrice = DataService.getInstance().onwardNormalSeatProducts.get(AddOnsActivity.currentTripIndex).getPrice();
                            } else {
                                seatPrice = DataService.getInstance().onwardNormalSeatProducts.get(0).getPrice();
                            }
                            seatCode = cyraZoSeatInfo.cyraZoSeatType.NORMAL.getCode();
                            cartCode = "AC-NOR";
                        } else {
                            seatCode = -1;
                            cartCode = null;
                            seatPrice = null;
                        }
                    } else {
                        if (DataService.getInstance().returnNormalSeatProducts != null) {
                            if (DataService.getInstance().returnNormalSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                                seatPrice = DataService.getInstance().returnNormalSeatProducts.get(AddOnsActivity.currentTripIndex).getPrice();
                            } else {
                                seatPrice = DataService.getInstance().returnNormalSeatProducts.get(0).getPrice();
                            }
                            seatCode = cyraZoSeatInfo.cyraZoSeatType.NORMAL.getCode();
                            cartCode = "AC-NOR";
                        } else {
                            seatCode = -1;
                            cartCode = null;
                            seatPrice = null;
                        }
                    }
                }
            }
            // Looks up the trip whose key equals the first trip's origin ID and takes its
            // sequence; findTripIndex turns that into the trip index stored in the seat detail.
            int sequence = AddOnsActivity.currentSeatProduct.getTrips().get(AddOnsActivity.currentSeatProduct.getTrips().get(AddOnsActivity.currentSeatProduct.getTrips().keySet().toArray()[0]).getOrigin().getID()).getSequence();
            AppLogger.d("1", "row " + rowNum + " col " + column + " sequence " + sequence);
            cyraZoSeatDetailInfo seatDetail = new cyraZoSeatDetailInfo(rowNum, column, seatPrice, String.valueOf(AddonsCartManager.INSTANCE.findTripIndex(tabIndex + 1, sequence)));

            // A new traveller object with every field of the passenger's record plus the new seat
            // detail; the record in travelers is not changed.
            cyraZoTravelerInfo travelerInfo = new cyraZoTravelerInfo(travelers.get(seatListTag).getID(), travelers.get(seatListTag).getProfileid(), travelers.get(seatListTag).getFirstName(),
                    travelers.get(seatListTag).getLastName(), travelers.get(seatListTag).getTitle(), travelers.get(seatListTag).getDob(),
                    travelers.get(seatListTag).getContacts(), travelers.get(seatListTag).getMobile(), travelers.get(seatListTag).getEmail(),
                    travelers.get(seatListTag).getGender(), travelers.get(seatListTag).getDocuments(), travelers.get(seatListTag).getPreferences(),
                    seatDetail,
                    travelers.get(seatListTag).getPassenger(),
                    travelers.get(seatListTag).getExternalId(), travelers.get(seatListTag).getCountryId(),
                    travelers.get(seatListTag).getExternalPassengerId(), travelers.get(seatListTag).getPassengerType(),
                    travelers.get(seatListTag).getBookingClass(), travelers.get(seatListTag).isCheckedIn(), travelers.get(seatListTag).isGuest(), travelers.get(seatListTag).getNameNumber(),
                    travelers.get(seatListTag).getLoyaltyReferenceId());

            // Replaces the entry with the same traveller ID, or appends when there is none.
            if (travelersWithSeats.size() > 0) {
                for (int i = 0; i < travelersWithSeats.size(); i++) {
                    if (travelersWithSeats.get(i).getID() == travelerInfo.getID()) {
                        travelersWithSeats.set(i, travelerInfo);
                        inCart = true;
                        break;
                    }
                }
            }
            if (inCart == false) {
                travelersWithSeats.add(travelerInfo);
            }
            DataService.getInstance().cartCounts.put(travelerInfo, seatCode);
            // Entries are matched by ID, not by object, because each assignment builds a new
            // traveller object.
            Iterator<Map.Entry<cyraZoTravelerInfo, String>> it = localTravelerSeats.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getKey().getID() == travelerInfo.getID()) {
                    AppLogger.d("1", "remove from local");
                    it.remove();
                }
            }
            // The third field is lastSelectedIndex, the grid position, which onCreate later reads
            // back to restore the seat.
            localTravelerSeats.put(travelerInfo, originCode + ":" + destinationCode + "#" + (seatListTag + 1) + "#" + lastSelectedIndex + "#" + String.valueOf(seatCode));
            String seatLabel;
            if (!AddOnsActivity.isReturnTrip) {
                seatLabel = onwardSeatCodes.get(travelerInfo.getID());
                seatLabel = rowNum + column;
                onwardSeatCodes.put(travelerInfo.getID(), seatLabel);
            } else {
                seatLabel = returnSeatCodes.get(travelerInfo.getID());
                seatLabel = rowNum + column;
                returnSeatCodes.put(travelerInfo.getID(), seatLabel);
            }
            addedCartLog.add(this.selectedSeatCode.replace(":", ""));
            // A seat whose cart item cannot be built is not kept, so Select saves no seat that the
            // cart lacks.
            if (!addSeatToCart(travelerInfo, seatCode, cartCode)) {
                localTravelerSeats.remove(travelerInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a cart item for the traveller from the seat product that matches the seat type. The
     * item goes into travelerCartItems, keyed by traveller ID, and with the REDESIGN preference
     * also into currentSeatCart. The cart item ID is random, from 0 to 9999. Failures are logged,
     * no item is added and false is returned.
     */
    public final boolean addSeatToCart(cyraZoTravelerInfo traveler, int seatCode, String CART_CODE) {
        try {
            cyraZoTravelProductInfo sRetProd = null;
            cyraZoTravelProductInfo sOnProd;
            cyraZoTravelProductInfo rOrProd;
            // Multi-city always draws from the onward lists, choosing each list's product for the
            // current tab through findProductForTab.
            if (SearchFlightActivity.isMultiCity) {
                sOnProd = findProductForTab(DataService.getInstance().onwardCoolSeatProducts, MultiCityAddonsActivity.currentTabPosition);
                rOrProd = findProductForTab(DataService.getInstance().onwardNormalSeatProducts, MultiCityAddonsActivity.currentTabPosition);
                sRetProd = findProductForTab(DataService.getInstance().onwardFreeSeatProducts, MultiCityAddonsActivity.currentTabPosition);
            } else if (!AddOnsActivity.isReturnTrip) {
                AppLogger.e("bindtraveler", "onward");
                // Other trips take the product at currentTripIndex, or else the first one, or else
                // null. The free product stays null when its list is null or empty.
                if (DataService.getInstance().onwardCoolSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                    sOnProd = DataService.getInstance().onwardCoolSeatProducts.get(AddOnsActivity.currentTripIndex);
                } else if (DataService.getInstance().onwardCoolSeatProducts.size() > 0) {
                    sOnProd = DataService.getInstance().onwardCoolSeatProducts.get(0);
                } else {
                    sOnProd = null;
                }
                if (DataService.getInstance().onwardNormalSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                    rOrProd = DataService.getInstance().onwardNormalSeatProducts.get(AddOnsActivity.currentTripIndex);
                } else if (DataService.getInstance().onwardNormalSeatProducts.size() > 0) {
                    rOrProd = DataService.getInstance().onwardNormalSeatProducts.get(0);
                } else {
                    rOrProd = null;
                }
                if (DataService.getInstance().onwardFreeSeatProducts != null && DataService.getInstance().onwardFreeSeatProducts.size() > 0) {
                    if (DataService.getInstance().onwardFreeSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                        sRetProd = DataService.getInstance().onwardFreeSeatProducts.get(AddOnsActivity.currentTripIndex);
                    } else {
                        sRetProd = DataService.getInstance().onwardFreeSeatProducts.get(0);
                    }
                }
            } else {
                AppLogger.e("bindtraveler", "return");
                if (DataService.getInstance().returnCoolSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                    sOnProd = DataService.getInstance().returnCoolSeatProducts.get(AddOnsActivity.currentTripIndex);
                } else if (DataService.getInstance().returnCoolSeatProducts.size() > 0) {
                    sOnProd = DataService.getInstance().returnCoolSeatProducts.get(0);
                } else {
                    sOnProd = null;
                }
                if (DataService.getInstance().returnNormalSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                    rOrProd = DataService.getInstance().returnNormalSeatProducts.get(AddOnsActivity.currentTripIndex);
                } else if (DataService.getInstance().returnNormalSeatProducts.size() > 0) {
                    rOrProd = DataService.getInstance().returnNormalSeatProducts.get(0);
                } else {
                    rOrProd = null;
                }
                if (DataService.getInstance().returnFreeSeatProducts != null && DataService.getInstance().returnFreeSeatProducts.size() > 0) {
                    if (DataService.getInstance().returnFreeSeatProducts.size() - 1 >= AddOnsActivity.currentTripIndex) {
                        sRetProd = DataService.getInstance().returnFreeSeatProducts.get(AddOnsActivity.currentTripIndex);
                    } else {
                        sRetProd = DataService.getInstance().returnFreeSeatProducts.get(0);
                    }
                }
            }

            // The cart product carries one trip, the first trip of currentSeatProduct, keyed by
            // its origin ID.
            LinkedHashMap<Integer, cyraZoTripInfo> trips = new LinkedHashMap<>();
            trips.put(AddOnsActivity.currentSeatProduct.getTrips().get(AddOnsActivity.currentSeatProduct.getTrips().keySet().toArray()[0]).getOrigin().getID(), AddOnsActivity.currentSeatProduct.getTrips().get(AddOnsActivity.currentSeatProduct.getTrips().keySet().toArray()[0]));
            if (CartManager.getInstance().currentCart == null) {
                CartManager.getInstance().currentCart = new ArrayList<>();
            }
            AppLogger.e("bindtraveler", "" + seatCode);
            cyraZoTravelProductInfo seatProduct;
            // Product choice: a FREE seat code, or a cart code containing 'AC-FRE', uses the free
            // product. A COOL code or 'AC-COO' uses the cool one. Anything else, including
            // seatCode -1 with a null cart code, uses the normal one. A null product throws, and
            // the catch turns that into false.
            if (seatCode != cyraZoSeatInfo.cyraZoSeatType.FREE.getCode() && (CART_CODE == null || !CART_CODE.contains("AC-FRE"))) {
                if (seatCode != cyraZoSeatInfo.cyraZoSeatType.COOL.getCode() && (CART_CODE == null || !CART_CODE.contains("AC-COO"))) {
                    AppLogger.e("bindtraveler", "normal");
                    seatProduct = new cyraZoTravelProductInfo(rOrProd.getCartid(),
                            rOrProd.getProductID(), rOrProd.getTypeID(), rOrProd.getSKU(),
                            rOrProd.getRateCode(), rOrProd.isSoldOut(),
                            rOrProd.isAvailable(), rOrProd.isRequired(), rOrProd.isReduced(),
                            rOrProd.isDowngraded(), rOrProd.getPrice(), rOrProd.getFees(), trips,
                            rOrProd.getServiceLevel(), rOrProd.getCompartment(), rOrProd.getPassengers(), rOrProd.getSalesChannels(),
                            rOrProd.getProperties(), rOrProd.getValidity(), rOrProd.getPromotion(), rOrProd.getTag(), rOrProd.getTripCount(), rOrProd.getExternalProductId());
                } else {
                    AppLogger.e("bindtraveler", "cool");
                    seatProduct = new cyraZoTravelProductInfo(sOnProd.getCartid(),
                            sOnProd.getProductID(), sOnProd.getTypeID(), sOnProd.getSKU(),
                            sOnProd.getRateCode(), sOnProd.isSoldOut(),
                            sOnProd.isAvailable(), sOnProd.isRequired(), sOnProd.isReduced(),
                            sOnProd.isDowngraded(), sOnProd.getPrice(), sOnProd.getFees(), trips,
                            sOnProd.getServiceLevel(), sOnProd.getCompartment(), sOnProd.getPassengers(), sOnProd.getSalesChannels(),
                            sOnProd.getProperties(), sOnProd.getValidity(), sOnProd.getPromotion(), sOnProd.getTag(), sOnProd.getTripCount(), sOnProd.getExternalProductId());
                }
            } else {
                AppLogger.e("bindtraveler", "cool");
                seatProduct = new cyraZoTravelProductInfo(sRetProd.getCartid(),
                        sRetProd.getProductID(), sRetProd.getTypeID(), sRetProd.getSKU(),
                        sRetProd.getRateCode(), sRetProd.isSoldOut(),
                        sRetProd.isAvailable(), sRetProd.isRequired(), sRetProd.isReduced(),
                        sRetProd.isDowngraded(), sRetProd.getPrice(), sRetProd.getFees(), trips,
                        sRetProd.getServiceLevel(), sRetProd.getCompartment(), sRetProd.getPassengers(), sRetProd.getSalesChannels(),
                        sRetProd.getProperties(), sRetProd.getValidity(), sRetProd.getPromotion(), sRetProd.getTag(), sRetProd.getTripCount(), sRetProd.getExternalProductId());
            }

            cyraZoPassengerInfo passengerInfo;
            if (traveler.getPassenger() != null) {
                // Passenger details come from the traveller's passenger ID, or from the ordinal of
                // its passenger type when there is no passenger.
                passengerInfo = cyraZoPassengerInfo.produceInfo(traveler.getPassenger().getID(), DataService.getInstance().database.database);
            } else {
                passengerInfo = cyraZoPassengerInfo.produceInfo(traveler.getPassengerType().ordinal(), DataService.getInstance().database.database);
            }
            // The dates are the first trip's departure and the last trip's arrival, as
            // java.sql.Date values built from their millisecond times; with one trip, both come
            // from the same trip.
            cyraZoCartItem travelerSeat = new cyraZoCartItem(DataService.getInstance().random.nextInt(10000), -1, 0, seatProduct, 1,
                    new Date(seatProduct.getTrips().get(seatProduct.getTrips().keySet().toArray()[0]).getDeparture().getTime()),
                    new Date(seatProduct.getTrips().get(seatProduct.getTrips().keySet().toArray()[seatProduct.getTrips().size() - 1]).getArrival().getTime()),
                    null, passengerInfo, seatProduct.getServiceLevel(),
                    seatProduct.getTrips().get(seatProduct.getTrips().keySet().toArray()[0]).getOrigin(),
                    seatProduct.getTrips().get(seatProduct.getTrips().keySet().toArray()[0]).getDestination(),
                    traveler, null, seatProduct.getRateCode());
            AppLogger.e("adding to cart obj", "");
            travelerCartItems.put(traveler.getID(), travelerSeat);

            if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.REDESIGN)) {
                // The key is the trip sequence followed by the traveller ID as text, with no
                // separator: sequence 2 and ID 15 give '215', and so would sequence 21 and ID 5.
                DataService.getInstance().currentSeatCart.put("" + AddOnsActivity.currentSeatProduct.getTrips().get(AddOnsActivity.currentSeatProduct.getTrips().keySet().toArray()[0]).getSequence() + traveler.getID(), travelerSeat);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Moves on to the next trip's seat product, but only with the NONE add-ons preference; any
     * other preference hides the loader and finishes. The index goes up by one while it is below
     * the list size, the product at the new index becomes currentSeatProduct, and a request is
     * sent for it. Example with two onward products: index 0 becomes 1 and product 1 is requested;
     * the next time, index 1 becomes 2, no product is left, and the activity finishes.
     */
    public final void advanceToNextPassenger() {
        if (DataService.getInstance().addonsPref.equals(Constants.AddonsPref.NONE)) {
            isLocalSeatPending = true;
            if (AddOnsActivity.isReturnTrip) {
                int size = AddOnsActivity.returnSeatProducts.size();
                int index = AddOnsActivity.currentTripIndex;
                if (size > index) {
                    AddOnsActivity.currentTripIndex = index + 1;
                }
            } else {
                int size = AddOnsActivity.onwardSeatProducts.size();
                int index = AddOnsActivity.currentTripIndex;
                if (size > index) {
                    AddOnsActivity.currentTripIndex = index + 1;
                }
            }
            if (AddOnsActivity.isReturnTrip && AddOnsActivity.returnSeatProducts.size() > AddOnsActivity.currentTripIndex) {
                AddOnsActivity.currentSeatProduct = AddOnsActivity.returnSeatProducts.get(AddOnsActivity.currentTripIndex);
            } else if (!AddOnsActivity.isReturnTrip && AddOnsActivity.onwardSeatProducts.size() > AddOnsActivity.currentTripIndex) {
                AddOnsActivity.currentSeatProduct = AddOnsActivity.onwardSeatProducts.get(AddOnsActivity.currentTripIndex);
            }
            if (AddOnsActivity.isReturnTrip && AddOnsActivity.returnSeatProducts.size() > AddOnsActivity.currentTripIndex
                    || !AddOnsActivity.isReturnTrip && AddOnsActivity.onwardSeatProducts.size() > AddOnsActivity.currentTripIndex) {
                responseListener = this;
                // The chained assignment makes this activity the CyrazoManager listener and passes
                // the same object to submitBooking.
                ResultCallback callback = CyrazoManager.getInstance().listener = responseListener;
                seatRequest.submitBooking(AddOnsActivity.currentSeatProduct, callback);
            } else {
                CommonHelper.getInstance().hideLoading();
                finish();
            }
        } else {
            CommonHelper.getInstance().hideLoading();
            finish();
        }
    }

    /**
     * Picks the product whose numeric tag equals tabPosition + 1. Failing that, it takes the
     * product at tabPosition when the list is long enough, else the first one. Example: tags '1',
     * '2', '3' with tabPosition 1 give the product tagged '2'. A non-numeric tag throws, and an
     * empty list throws on get(0).
     */
    public final cyraZoTravelProductInfo findProductForTab(ArrayList<cyraZoTravelProductInfo> products, int tabPosition) {
        int tagForTab = tabPosition + 1;
        for (cyraZoTravelProductInfo pro : products) {
            if (pro != null && Integer.parseInt(pro.getTag()) == tagForTab) {
                return pro;
            }
        }
        if (products.size() - 1 >= tabPosition) {
            return products.get(tabPosition);
        }
        return products.get(0);
    }

    /**
     * Success reply: starts a new instance of this activity with 'isOpenedFromSeatSelection' set,
     * then finishes this one, so the next segment's map is built from scratch by onCreate.
     */
    @Override
    public void processResponse(Boolean success, HttpClient client, PlannerContext base) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(SeatSelectionActivity.this, SeatSelectionActivity.class);
                intent.putExtra("isOpenedFromSeatSelection", true);
                startActivityForResult(intent, Constants.kAddOnSeatSelected);
                finish();
            }
        });
    }

    /**
     * Clears the pending pick and replaces seatCells with free cells, one per imageIds slot. The
     * adapter is not notified here, so the grid shows the change on its next redraw.
     */
    @Override
    public void processResponse() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                AppLogger.e("SeatSelectionActivity", "refresh UI");
                selectedSeatIndex = -1;
                seatCells = new ArrayList<>();
                for (int i : imageIds) {
                    seatCells.add(new SeatCell("", 0));
                }
            }
        });
    }

    /**
     * Exception reply: shows the generic errormsg string in a popup.
     */
    @Override
    public void processResponse(final Exception ex, HttpClient client, PlannerContext base) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorPopup errorPopup = AppHelpers.createNewInstance();
                errorPopup.showErrorPopup(SeatSelectionActivity.this, getString(R.string.errormsg),
                        findViewById(R.id.llParent), 0);
            }
        });
    }

    /**
     * The overloads from here on are empty: this screen ignores profile, payment, order, journey,
     * traffic and product replies.
     */
    @Override
    public void processResponse(mProfileAddressInfo addressInfo, HttpClient client, mProfile profile) {
    }

    @Override
    public void processResponse(mProfilePersonalInfo personalInfo, HttpClient client, mProfile profile) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo travelerInfo, HttpClient client, mProfile profile) {
    }

    @Override
    public void processResponse(mPointAccountInfo accountInfo, ArrayList<mPointStoredCardInfo> storedCards, PaymentSession session) {
    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession session, int code) {
    }

    @Override
    public void processResponse(mPointTxnInfo txnInfo, int code) {
    }

    @Override
    public void processResponse(cyraZoOrderInfo orderInfo) {
    }

    @Override
    public void processResponse(TypedMap<String, Object> typedMap, HttpClient client, mProfile profile) {
    }

    @Override
    public void processResponse(boolean success, ArrayList<mPointCardInfo> cards) {
    }

    @Override
    public void processResponse(mProfileAddressInfo[] addressInfos, HttpClient client, mProfile profile) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo[] travelerInfos, HttpClient client, mProfile profile) {
    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] journeyInfos) {
    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] trafficInfos, HttpClient client, PlannerContext base) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] productInfos) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] productInfos, HttpClient client, PlannerContext base) {
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] typedMaps, HttpClient client, PlannerContext base) {
    }

    /**
     * State of one grid cell, indexed like the adapter positions.
     */
    public class SeatCell {
        public String seatText;
        public int seatState;

        public SeatCell(String text, int state) {
            this.seatText = text;
            this.seatState = state;
        }
    }

    /**
     * Legend row with one icon and label per entry of seatTypeNames. A view is filled only when it
     * is first created; a recycled view is returned as it is.
     */
    public class LegendAdapter extends BaseAdapter {
        public Context context;
        public final String[] labels;

        public LegendAdapter(Context c, String[] labels) {
            this.context = c;
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            if (contentView == null) {
                // grid item layout
                contentView = new View(context);
                contentView = inflater.inflate(R.layout.legions_layout, null);
                ImageView grid_text = (ImageView) contentView.findViewById(R.id.imgIcon);
                TextView text = (TextView) contentView.findViewById(R.id.txtLegends);
                text.setText(labels[position]);
                // Icons follow the order of seatTypeNamesArray: available, occupied, selected,
                // cool.
                switch (position) {
                    case 0:
                        grid_text.setImageResource(R.mipmap.available_seat);
                        break;
                    case 1:
                        grid_text.setImageResource(R.mipmap.occupied_seat);
                        break;
                    case 2:
                        grid_text.setImageResource(R.mipmap.selected_seat);
                        break;
                    case 3:
                        grid_text.setImageResource(R.mipmap.cool_seat);
                        break;
                }
            }
            return contentView;
        }
    }


    /**
     * Grid view adapter that draws the seat map cells.
     */
    public class SeatMapAdapter extends BaseAdapter {
        public Context context;
        /**
         * Adapter item count, the totalSeatCount from onCreate.
         */
        public final int seatCount;

        public SeatMapAdapter(Context c, int m) {
            this.context = c;
            this.seatCount = m;
        }

        @Override
        public int getCount() {
            return seatCount;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Draws one grid cell. Columns 0 and seatsPerRow - 1 are wing edges, row 0 is the header,
         * and the middle column shows row numbers; every other cell is a seat. A seat's label gets
         * a tag built from its property codes, row and letter, and its image is chosen from those
         * codes. Held seats are drawn as selected with the passenger number, and errors are
         * caught, returning the cell as far as it got.
         */
        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            SeatCell mySeatCell = seatCells.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            SeatViewHolder seatViewHolderStorage;
            if (contentView == null) {
                // grid item layout
                contentView = inflater
                        .inflate(R.layout.grid_custom, parent, false);
                seatViewHolderStorage = new SeatViewHolder();
                seatViewHolderStorage.label = (TextView) contentView
                        .findViewById(R.id.grid_text);
                // The holder is stored as the view's tag. The label's own tag is separate and
                // carries the seat code.
                contentView.setTag(seatViewHolderStorage);
            } else {
                seatViewHolderStorage = (SeatViewHolder) contentView.getTag();
            }
            try {
                // Example with 9 grid columns: position 23 is row 2, column 5. The middle column
                // is 9 / 2 = 4, and column 5 lies to its right, so it shows seatRows.get(1) at
                // seat index 5 - 2 = 3; left of the middle, the index is column - 1.
                int currentRow = position / seatsPerRow;
                int currentColumn = position % seatsPerRow;
                int middleColumn;
                ArrayList<String> tacs;
                if (currentColumn > 0 && currentColumn < seatsPerRow - 1) {
                    middleColumn = seatsPerRow / 2;
                    String seatCodes;
                    if (currentRow != 0 && currentColumn != middleColumn) {
                        LinkedHashMap propsPerSeat;
                        if (currentColumn > middleColumn) {
                            propsPerSeat = seatRows.get(currentRow - 1).getColumns()[currentColumn - 2].getProperties();
                        } else {
                            propsPerSeat = seatRows.get(currentRow - 1).getColumns()[currentColumn - 1].getProperties();
                        }

                        String[] propertyCodes = new String[propsPerSeat.size()];
                        int t = 0;
                        Iterator it = propsPerSeat.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            propertyCodes[t] = String.valueOf(pair.getKey());
                            t++;
                        }
                        // The row number is set here for the seat being drawn. It is reused by the
                        // tag below and by the row-number cell, which relies on a seat of the same
                        // row having been drawn before it.
                        currentRowNumber = Integer.parseInt(seatMap.getRows()[currentRow - 1].getCharacter());
                        it = propsPerSeat.entrySet().iterator();
                        // The tag text is ':' plus each property key in map order, such as ':1:4',
                        // before ':12:C' is added.
                        seatCodes = "";
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            seatCodes = seatCodes.concat(":").concat("" + pair.getKey());
                        }
                    } else {
                        // Header and row-number cells carry no property codes.
                        seatViewHolderStorage.label.setText("");
                        seatCodes = "";
                    }
                    String fullSeatCode;
                    if (currentColumn > middleColumn) {
                        fullSeatCode = seatCodes.concat(":").concat(currentRowNumber + ":").concat(legendNames.get(currentColumn - 2));
                        seatViewHolderStorage.label.setTag(fullSeatCode);
                    } else {
                        fullSeatCode = seatCodes.concat(":").concat(currentRowNumber + ":").concat(legendNames.get(currentColumn - 1));
                        seatViewHolderStorage.label.setTag(fullSeatCode);
                    }
                    // Header row: letters only. In row 0 the position equals the column, so the
                    // same -2 or -1 offset around the middle picks the letter.
                    if (currentRow == 0 && middleColumn != currentColumn) {
                        if (position > middleColumn) {
                            seatViewHolderStorage.label.setText(legendNames.get(position - 2));
                        } else {
                            seatViewHolderStorage.label.setText(legendNames.get(position - 1));
                        }
                        seatViewHolderStorage.label.setTag("0");
                        seatViewHolderStorage.label.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                        return contentView;
                    }
                    // Middle column of a seat row: shows the row number and is not clickable.
                    if (currentRow != 0 && middleColumn == currentColumn) {
                        seatViewHolderStorage.label.setTag("0");
                        seatViewHolderStorage.label.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                        seatViewHolderStorage.label.setText("" + currentRowNumber);
                        return contentView;
                    }
                    if (currentRow == 0 && middleColumn == position) {
                        seatViewHolderStorage.label.setTag("0");
                        seatViewHolderStorage.label.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                        return contentView;
                    }

                    // The same drop of the row number as in the click handler, so the type tests
                    // see only property codes and the letter.
                    String[] tacString = fullSeatCode.split(":");
                    tacs = new ArrayList<>(Arrays.asList(tacString));
                    tacs.remove(tacs.size() - 2);

                    // The trip passed to hasSeatOfType is the one keyed by the first trip's origin
                    // ID.
                    cyraZoTripInfo trip = AddOnsActivity.currentSeatProduct.getTrips().get(AddOnsActivity.currentSeatProduct.getTrips().get(AddOnsActivity.currentSeatProduct.getTrips().keySet().toArray()[0]).getOrigin().getID());
                    // Image choice, where the first match wins, so the order is a priority list.
                    // With infants, NOINFANT seats are blocked; with infants or children,
                    // RESTRICTED seats are blocked; NOTAVAILABLE seats are blocked and their label
                    // is hidden. A blocked seat gets the occupied image and the tag '0', which the
                    // click handler ignores.
                    if (SearchFlightActivity.infantCount > 0 && tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.NOINFANT.getCode()))) {
                        imageIds[position] = R.mipmap.occupied_seat;
                        seatViewHolderStorage.label.setTag("0");
                    } else if ((SearchFlightActivity.infantCount > 0 || SearchFlightActivity.childCount > 0) && tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.RESTRICTED.getCode()))) {
                        imageIds[position] = R.mipmap.occupied_seat;
                        seatViewHolderStorage.label.setTag("0");
                    } else if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.NOTAVAILABLE.getCode()))) {
                        imageIds[position] = R.mipmap.occupied_seat;
                        seatViewHolderStorage.label.setTag("0");
                        seatViewHolderStorage.label.setVisibility(View.GONE);
                    } else if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.COOL.getCode())) && tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.AVAILABLE.getCode()))) {
                        if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.EMERGENCY.getCode()))) {
                            imageIds[position] = R.mipmap.occupied_seat;
                            seatViewHolderStorage.label.setTag("0");
                        } else if (hasOnwardCoolSeats && !AddOnsActivity.isReturnTrip && hasSeatOfType(SeatSelectionActivity.this, cyraZoSeatInfo.cyraZoSeatType.COOL, AddOnsActivity.isReturnTrip, trip.getOrigin().getID())) {
                            imageIds[position] = R.mipmap.cool_seat;
                        } else if (hasReturnCoolSeats && AddOnsActivity.isReturnTrip && hasSeatOfType(SeatSelectionActivity.this, cyraZoSeatInfo.cyraZoSeatType.COOL, AddOnsActivity.isReturnTrip, trip.getOrigin().getID())) {
                            imageIds[position] = R.mipmap.cool_seat;
                        } else {
                            imageIds[position] = R.mipmap.occupied_seat;
                            seatViewHolderStorage.label.setTag("0");
                        }
                    } else if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.AVAILABLE.getCode()))) {
                        if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.EMERGENCY.getCode()))) {
                            imageIds[position] = R.mipmap.occupied_seat;
                            seatViewHolderStorage.label.setTag("0");
                        } else if (hasOnwardSeats && !AddOnsActivity.isReturnTrip && hasSeatOfType(SeatSelectionActivity.this, cyraZoSeatInfo.cyraZoSeatType.NORMAL, AddOnsActivity.isReturnTrip, trip.getOrigin().getID())) {
                            imageIds[position] = R.mipmap.available_seat;
                        } else if (hasReturnSeats && AddOnsActivity.isReturnTrip && hasSeatOfType(SeatSelectionActivity.this, cyraZoSeatInfo.cyraZoSeatType.NORMAL, AddOnsActivity.isReturnTrip, trip.getOrigin().getID())) {
                            imageIds[position] = R.mipmap.available_seat;
                        } else {
                            imageIds[position] = R.mipmap.occupied_seat;
                            seatViewHolderStorage.label.setTag("0");
                        }
                    } else if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.OCCUPIED.getCode()))) {
                        imageIds[position] = R.mipmap.occupied_seat;
                        seatViewHolderStorage.label.setTag("0");
                    } else if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.EMERGENCY.getCode()))) {
                        imageIds[position] = R.mipmap.occupied_seat;
                        seatViewHolderStorage.label.setTag("0");
                    } else if (tacs.size() == 4 && tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.NOTAVAILABLE.getCode()))) {
                        imageIds[position] = R.mipmap.occupied_seat;
                        seatViewHolderStorage.label.setTag("0");
                        seatViewHolderStorage.label.setVisibility(View.GONE);
                    } else if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.OVERWING.getCode())) && tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.AVAILABLE.getCode()))) {
                        if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.EMERGENCY.getCode()))) {
                            imageIds[position] = R.mipmap.occupied_seat;
                            seatViewHolderStorage.label.setTag("0");
                        } else if (!hasOnwardSeats && (AddOnsActivity.isReturnTrip || !hasSeatOfType(SeatSelectionActivity.this, cyraZoSeatInfo.cyraZoSeatType.NORMAL, AddOnsActivity.isReturnTrip, trip.getOrigin().getID()))) {
                            if (!hasReturnSeats && (!AddOnsActivity.isReturnTrip || !hasSeatOfType(SeatSelectionActivity.this, cyraZoSeatInfo.cyraZoSeatType.NORMAL, AddOnsActivity.isReturnTrip, trip.getOrigin().getID()))) {
                                imageIds[position] = R.mipmap.occupied_seat;
                                seatViewHolderStorage.label.setTag("0");
                            } else {
                                imageIds[position] = R.mipmap.available_seat;
                            }
                        } else {
                            imageIds[position] = R.mipmap.available_seat;
                        }
                    } else if ((tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.OVERWING.getCode()))
                            || tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.COOL.getCode()))
                            || tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.NORMAL.getCode())))
                            && tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.OCCUPIED.getCode()))) {
                        imageIds[position] = R.mipmap.occupied_seat;
                        seatViewHolderStorage.label.setTag("0");
                    }
                } else {
                    try {
                        // edge columns draw the wing images
                        seatViewHolderStorage.label.setText("");
                        // An edge cell shows its wing image only when its row has an overwing seat
                        // next to it, at that seat's position minus 1 (left) or plus 1 (right);
                        // otherwise it shows a plain no-wing image. The maps are then refilled
                        // from their sorted copies, keeping the same entries.
                        if (leftWingSeats != null && leftWingSeats.size() > 0 || (rightWingSeats != null && rightWingSeats.size() > 0)) {
                            HashMap<Integer, Integer> sortleft = sortMapByKey(leftWingSeats);
                            HashMap<Integer, Integer> sortright = sortMapByKey(rightWingSeats);
                            int imageLeft = sortleft.get(currentRow) != null ? (sortleft.get(currentRow) - 1) : -1;
                            int imageRight = sortright.get(currentRow) != null ? (sortright.get(currentRow) + 1) : -1;
                            if (imageLeft == position) {
                                seatViewHolderStorage.label.setBackgroundResource(imageIds[position]);
                            } else if (imageRight == position) {
                                seatViewHolderStorage.label.setBackgroundResource(imageIds[position]);
                            } else {
                                seatViewHolderStorage.label.setBackgroundResource(R.mipmap.no_wing_white);
                            }
                            Iterator it = sortleft.entrySet().iterator();
                            leftWingSeats.clear();
                            while (it.hasNext()) {
                                Map.Entry pair = (Map.Entry) it.next();
                                leftWingSeats.put((Integer) pair.getKey(), (Integer) pair.getValue());
                            }
                            it = sortright.entrySet().iterator();
                            rightWingSeats.clear();
                            while (it.hasNext()) {
                                Map.Entry pair = (Map.Entry) it.next();
                                rightWingSeats.put((Integer) pair.getKey(), (Integer) pair.getValue());
                            }
                        } else {
                            seatViewHolderStorage.label.setBackgroundResource(R.mipmap.no_wing_white);
                        }
                    } catch (Exception ex) {
                    }
                    return contentView;
                }
                try {
                    // Overwing seats in the first or last seat column are recorded by grid row for
                    // the wing drawing, and seatHandler reads them after layout and scrolling.
                    if (tacs.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.OVERWING.getCode()))) {
                        if (currentColumn == 1) {
                            leftWingSeats.put(currentRow, position);
                        } else if ((seatsPerRow - 2) == currentColumn) {
                            rightWingSeats.put(currentRow, position);
                        }
                    }

                    // Cells of seats held in the saved or local entries are marked as held before
                    // drawing.
                    if (currentColumn > middleColumn) {
                        markTakenSeats(SeatSelectionActivity.this, position, currentRowNumber, legendNames.get(currentColumn - 2));
                    } else {
                        markTakenSeats(SeatSelectionActivity.this, position, currentRowNumber, legendNames.get(currentColumn - 1));
                    }

                    getIntent().getBooleanExtra("isOpenedFromSeatSelection", false);
                    // The seat's image is drawn first; a held cell then overrides it with the
                    // selected image and its passenger number in white. A seat that matched no
                    // case keeps its earlier imageIds value, 0 at first, and setBackgroundResource
                    // treats 0 as no background.
                    seatViewHolderStorage.label.setBackgroundResource(imageIds[position]);
                    seatViewHolderStorage.label.setText("");
                    if (mySeatCell.seatState == 1) {
                        seatViewHolderStorage.label.setBackgroundResource(R.mipmap.selected_seat);
                        seatViewHolderStorage.label.setText(mySeatCell.seatText);
                        seatViewHolderStorage.label.setTextColor(getResources().getColor(R.color.colorWhite));
                    }
                } catch (Exception ex) {
                }
            } catch (Exception e) {
            }
            return contentView;
        }

    }

    /**
     * Holder kept as each grid view's tag, so a recycled cell skips findViewById.
     */
    public static class SeatViewHolder {
        public TextView label;
    }

}
