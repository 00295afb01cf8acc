/*
 * Shows one trip's seat map as a grid, lets the user choose a seat for each check-in traveler, and
 * keeps those choices in shared DataService lists. onCreate loads the map for tripIndex.
 * onCreateView then builds the legend, a grid model with a header row, two edge columns and a
 * middle column, and one passenger row per traveler with a radio, a seat label and a remove icon.
 * SeatGridAdapter classifies each seat from its column property keys and records the rows that
 * carry wing markers. The Handler, run after the first layout and on scroll state changes, draws
 * the wing icons into the edge columns. Tapping a seat makes it pending and raises the bottom
 * slider; assignSeat binds the pending seat to a traveler index, and updateConfirmButton sets the
 * activity's button label and tag for each tab.
 */
package app.ancillary;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cart.DataService;
import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;

import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatColumnInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatMapInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatRowInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AuthenticationFormOLCIActivity;
import com.valrelor.od.app.activity.EmergencyContactOLCIActivity;
import com.valrelor.od.app.activity.FlightDetailsOLCIActivity;
import com.valrelor.od.app.activity.SeatSelectOLCIActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SeatMapFragment extends Fragment {

    public View rootView = null;
    public GridView seatGrid, legendGrid;
    public TextView serviceLevelText;
    /**
     * Rows of the seat map in server order; grid row session maps to rows.get(session - 1) because
     * grid row 0 is the header.
     */
    public ArrayList<cyraZoSeatRowInfo> rows;
    /**
     * Every column of every row, flattened in row order while the grid is built.
     */
    public ArrayList<cyraZoSeatColumnInfo> columns;
    /**
     * Grid model with one entry per grid position, header and edge cells included, so a grid
     * position indexes it directly.
     */
    public ArrayList<SeatCell> cells;
    public SeatGridAdapter seatAdapter;
    /**
     * Order must match the icon switch in LegendAdapter.getView: index 0 available, 1 occupied, 2
     * selected.
     */
    public String[] legendLabels = {"Available", "Occupied", "Selected"};
    /**
     * Shared by every getView call: each seat cell overwrites it with its own row's number, and
     * the middle column prints whatever value is current when that cell renders.
     */
    public int rowNumber = -1;
    /**
     * Starts as the seat count of row 0 and becomes the grid column count once three extra columns
     * are added.
     */
    public int seatsPerRow = 0;
    public LinearLayout passengerLayout;
    /**
     * Key into DataService.seatMapsById and the per-tab maps; it must be set before onCreate runs,
     * because onCreate reads it.
     */
    public int tripIndex;
    /**
     * Ends up as the number of grid cells (rowCount * seatsPerRow) rather than the number of
     * seats.
     */
    public int seatTotal = 0;
    /**
     * Background resource per grid position; SeatGridAdapter writes seat icons, and the Handler
     * writes wing icons into the edge cells beside wing seats.
     */
    public int[] seatIcons = new int[0];
    public static final int ZERO = 0x0000;
    /**
     * leftWings and rightWings map a grid row to the grid position of the wing-marked seat in the
     * first or last seat column. assignedSeats maps a traveler index to the grid position of that
     * traveler's seat.
     */
    public HashMap<Integer, Integer> leftWings, rightWings, assignedSeats;
    public List<cyraZoSeatDetailInfo> selectedSeats;
    public cyraZoSeatMapInfo seatMap;
    /**
     * Row and column of the pending seat, taken from the tapped cell's tag; assignSeat resets it
     * to null.
     */
    public cyraZoSeatDetailInfo tempSeatMapDetail = null;
    /**
     * One label per seat column, taken from row 0; a column whose property key 33 holds "True"
     * gets an empty label.
     */
    public ArrayList<String> columnLabels;
    public int rowCount = 0;
    public cyraZoServiceLevelInfo serviceLevel;
    /**
     * Running count of seats bound to travelers; assignSeat compares it with the traveler count to
     * decide whether to show the slider.
     */
    public int selectedCount = ZERO;
    /**
     * seatRadios, seatLabels and crossIcons share one index: the traveler's position in
     * DataService.checkinTravelers. assignedSeats keys refer to the same index.
     */
    public ArrayList<RadioButton> seatRadios;
    public ArrayList<TextView> seatLabels;
    /**
     * Set when there is exactly one check-in traveler; grid taps then assign the seat to traveler
     * 0 straight away.
     */
    public boolean isSinglePassenger = false;
    public ArrayList<ImageView> crossIcons;
    /**
     * Application context from MyApplication, not the host activity; both adapters inflate their
     * cells with it.
     */
    public Context context;



    /**
     * Wing positions are known only after getView has run for the seat cells, so this runs after
     * layout. It rebuilds both wing maps in sorted order and writes icons one column outside each
     * wing seat. Example with 9 grid columns: left wings at grid rows 5, 6 and 7 are positions 46,
     * 55 and 64, so seatIcons[45] gets the top icon, [54] the middle icon and [63] the bottom
     * icon.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The sorted copies are taken before the fields are cleared, because clear() would
            // otherwise empty the maps that are being iterated.
            Map<Integer, Integer> leftWingsTemp = sortEntries(leftWings);
            HashMap<Integer, Integer> rightWingsTemp = sortEntries(rightWings);
            leftWings.clear();
            rightWings.clear();
            int counter = 0;
            Iterator<Map.Entry<Integer, Integer>> itrleft = leftWingsTemp.entrySet().iterator();
            Iterator<Map.Entry<Integer, Integer>> itrright = rightWingsTemp.entrySet().iterator();
            while (itrleft.hasNext()) {
                Map.Entry<Integer, Integer> pair = itrleft.next();
                leftWings.put(pair.getKey(), pair.getValue());
                if (counter == 0) {
                    // Value - 1 is the left edge cell of the same grid row, because a left wing
                    // seat always sits at column 1.
                    seatIcons[pair.getValue() - 1] = R.mipmap.left_wing_top;
                } else {
                    if (counter == (leftWingsTemp.size() - 1)) {
                        seatIcons[pair.getValue() - 1] = R.mipmap.left_wing_bottom;
                    } else {
                        seatIcons[pair.getValue() - 1] = R.mipmap.left_wing;
                    }
                }
                counter++;
            }
            counter = 0;
            while (itrright.hasNext()) {
                Map.Entry<Integer, Integer> pair = itrright.next();
                rightWings.put(pair.getKey(), pair.getValue());
                if (counter == 0) {
                    // Value + 1 is the right edge cell, because a right wing seat sits at column
                    // seatsPerRow - 2.
                    seatIcons[pair.getValue() + 1] = R.mipmap.right_wing_top;
                } else {
                    if (counter == (leftWingsTemp.size() - 1)) {
                        seatIcons[pair.getValue() + 1] = R.mipmap.right_wing_bottom;
                    } else {
                        seatIcons[pair.getValue() + 1] = R.mipmap.left_wing;
                    }
                }
                counter++;
            }
            // Redraws the grid so that the edge cells pick up the new seatIcons entries.
            seatAdapter.notifyDataSetChanged();
            seatGrid.invalidateViews();
            return false;
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = MyApplication.getAppContext();
        // Lookup by tripIndex, so a tripIndex with no entry leaves seatMap null and onCreateView
        // fails at its first use.
        seatMap = DataService.getInstance().seatMapsById.get(tripIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_seat_olci, container, false);
        final ViewGroup bottomSlider = (ViewGroup) rootView.findViewById(R.id.rlBottomSlider);
        passengerLayout = (LinearLayout) rootView.findViewById(R.id.llPassenger);
        // All per-view state is rebuilt here, so a recreated view starts with empty selections
        // until stored seats are restored further down.
        selectedSeats = new ArrayList<>();
        leftWings = new HashMap<>();
        rightWings = new HashMap<>();
        assignedSeats = new HashMap<>();
        columns = new ArrayList<>();
        rows = new ArrayList<>();
        seatGrid = (GridView) rootView.findViewById(R.id.gridSeatView);
        legendGrid = (GridView) rootView.findViewById(R.id.gridLegions);
        serviceLevelText = (TextView) rootView.findViewById(R.id.txtServiceLevel);
        seatGrid.invalidateViews();
        //Create Legions
        legendGrid.setNumColumns(legendLabels.length);
        LegendAdapter legendAdapter = new LegendAdapter(context, legendLabels);
        legendGrid.setAdapter(legendAdapter);
        //Get the seat info
        AppLogger.e("Row number:", seatMap.getRows()[0].getCharacter());
        // The first row's character must parse as an integer, or parseInt throws and the view is
        // not created.
        rowNumber = Integer.parseInt(seatMap.getRows()[0].getCharacter());

        columnLabels = new ArrayList<>();
        int current = 0;
        // Labels come from row 0 alone and are reused for every grid row, so all rows are expected
        // to share row 0's column layout.
        for (int i = 0; i < seatMap.getRows()[0].getColumns().length; i++) {
            if (seatMap.getRows()[0].getColumns()[i].getProperties().get(33) != null && seatMap.getRows()[0].getColumns()[i].getProperties().get(33).equalsIgnoreCase("True")) {
                columnLabels.add("");
            } else {
                columnLabels.add(seatMap.getRows()[0].getColumns()[i].getCharacter());
            }
        }
        //Setting service level text
        serviceLevel = seatMap.getServiceLevel();
        // Lower-cases the enum name and capitalises each space-separated word; an enum name such
        // as BUSINESS has no spaces and becomes "Business".
        StringBuilder sb = new StringBuilder();
        String[] words=serviceLevel.getType().name().toLowerCase().split(" ");
        for (int i=0 ; i<words.length ; i++) {
            String word=words[i];
            if (i > 0 && word.length() > 0) {
                sb.append(" ");
            }
            String cap=word.substring(0, 1).toUpperCase() + word.substring(1);
            sb.append(cap);
        }
        serviceLevelText.setText(sb.toString());
        Collections.addAll(rows, seatMap.getRows());
        // current is 0 here, so this is row 0's seat count, the same value as arrayLength.
        seatsPerRow = rows.get(current).getColumns().length;
        int arrayLength = rows.get(0).getColumns().length;
        for (cyraZoSeatRowInfo row : rows) {
            for (int i = 0; i < row.getColumns().length; i++) {
                columns.add(row.getColumns()[i]);
            }
            rowCount = row.getColumns().length;
            seatTotal += row.getColumns().length;
            TypedMap temp = (TypedMap) rows.get(0).getColumns()[0].getProperties().clone();
        }
        //More 3 extra columns
        rowCount = seatTotal / seatsPerRow + 1;
        // The three extra columns are the left edge (y = 0), the middle column with the row number
        // (y = seatsPerRow / 2) and the right edge (y = seatsPerRow - 1). With 6 seats this gives
        // 9 columns: y 1 to 3 show seat columns 0 to 2, and y 5 to 7 show seat columns 3 to 5.
        seatsPerRow += 3;
        // In the example above this is 11 * 9 = 99 grid cells, which sets the size of seatIcons,
        // cells and the adapter count.
        seatTotal = rowCount * seatsPerRow;
        seatIcons = new int[seatTotal];
        cells = new ArrayList<>();

        // Iterates seatIcons only to create one empty, unselected SeatCell per grid position.
        for (int icon : seatIcons) {
            cells.add(new SeatCell("", ZERO));
        }
        seatGrid.setNumColumns(seatsPerRow);
        seatAdapter = new SeatGridAdapter(context, seatTotal);
        seatAdapter.notifyDataSetChanged();
        seatGrid.setAdapter(seatAdapter);
        LayoutInflater inflaters = LayoutInflater.from(context);
        seatRadios = new ArrayList<>();
        seatLabels = new ArrayList<>();
        crossIcons = new ArrayList<>();
        passengerLayout.setOnTouchListener(new ConsumeTouchListener(this));
        // Restores any seats already stored for this trip into selectedSeats. The same list is
        // then shared with the activity's per-tab map and with checkinSeatsByTab.
        if (DataService.getInstance().seatDetails != null && DataService.getInstance().seatDetails.size() > 0) {
            if (AppHelpers.getMapByIntSum(tripIndex, 1 ,DataService.getInstance().seatDetails) != null
                    && ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails)).size() > 0) {
                selectedCount = selectedCount + ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails)).size();
                for (cyraZoSeatDetailInfo selectedSeat : (List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails)) {
                    selectedSeats.add(selectedSeat);
                }
                SeatSelectOLCIActivity.seatsByTab.put(tripIndex, selectedSeats);
                DataService.getInstance().checkinSeatsByTab.put(tripIndex, SeatSelectOLCIActivity.seatsByTab.get(tripIndex));
            }
        }
        // Builds one passenger row per check-in traveler. The row index i tags the views and is
        // their index in seatRadios, seatLabels and crossIcons.
        for (int i = 0; i < DataService.checkinTravelers.length; i++) {
            View seatValuesView = inflaters.inflate(R.layout.passenger_seat_layout, null);
            final TextView txtName = (TextView) seatValuesView.findViewById(R.id.txtName);
            final TextView txtSeat = (TextView) seatValuesView.findViewById(R.id.txtSeat);
            final RadioButton radioSeat = (RadioButton) seatValuesView.findViewById(R.id.radioSeat);
            final ImageView imgCross = (ImageView) seatValuesView.findViewById(R.id.imgCross);
            final RelativeLayout mainLayout = (RelativeLayout) seatValuesView.findViewById(R.id.rl);
            txtName.setTag(i);
            imgCross.setTag(i);
            txtSeat.setTag(i);
            radioSeat.setTag(i);
            seatRadios.add(radioSeat);
            seatLabels.add(txtSeat);
            crossIcons.add(imgCross);
            String uniqueKey = "";

            // Position of this traveler in FlightDetailsOLCIActivity.travellers; stored seat lists
            // are indexed by this position, not by i.
            int travelerIndex = findPassengerIndex(DataService.checkinTravelers[i]);
            if (DataService.getInstance().travelerSeatMaps != null && DataService.getInstance().travelerSeatMaps.size() > 0) {
                HashMap<Integer, ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>> mapStart = DataService.getInstance().travelerSeatMaps;
                if (AppHelpers.getMapByIntSum(tripIndex, 1, mapStart) != null) {
                    mapStart = DataService.getInstance().travelerSeatMaps;
                    if (((ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>) AppHelpers.getMapByIntSum(tripIndex, 1, mapStart)).size() > 0) {
                        mapStart = DataService.getInstance().travelerSeatMaps;
                        // When travelerIndex is -1, get(-1) throws. A match in
                        // FlightDetailsOLCIActivity.travellers is therefore required whenever
                        // stored traveler seat maps exist for this trip.
                        if (((ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>) AppHelpers.getMapByIntSum(tripIndex, 1, mapStart)).get(travelerIndex) != null) {
                            mapStart = DataService.getInstance().travelerSeatMaps;
                            if (((ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>) AppHelpers.getMapByIntSum(tripIndex, 1, mapStart)).get(travelerIndex).get(DataService.checkinTravelers[i]) != null) {
                                mapStart = DataService.getInstance().travelerSeatMaps;
                                uniqueKey = ((ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>) AppHelpers.getMapByIntSum(tripIndex, 1, mapStart)).get(travelerIndex).get(DataService.checkinTravelers[i]).getPassengerExternalId();
                            }
                        }
                    }
                }

            }

            // The number before the name comes from appendIntSum over i and 1, the same helper
            // markPassengerSeat uses for the grid label.
            txtName.setText(AppHelpers.appendIntSum(i, 1, AppHelpers.newBuilder("")) + ". " + DataService.checkinTravelers[i].getFirstName() + " " + DataService.checkinTravelers[i].getLastName());
            final cyraZoSeatDetailInfo mitem;
            // A stored seat counts for this traveler only when the list has an entry at
            // travelerIndex and that entry has both a row and a column.
            if (DataService.getInstance().seatDetails != null && AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails) != null && ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails)).size() > travelerIndex &&
                    ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails)).get(travelerIndex).getColumn() != null && ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails)).get(travelerIndex).getRow() != null) {
                mitem = ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails)).get(travelerIndex);
            } else {
                mitem = null;
            }
            if (mitem != null) {
                // A stored seat's passenger ID replaces any key found in travelerSeatMaps.
                uniqueKey = mitem.getPassengerExternalId();
            }
            if (mitem != null) {
                // A traveler with a stored seat sees it as row plus column, for example "12C",
                // with the radio hidden so that no second seat can be picked.
                txtSeat.setText(mitem.getRow() + mitem.getColumn());
                txtSeat.setVisibility(View.VISIBLE);
                txtSeat.setEnabled(false);
                txtSeat.setClickable(false);
                radioSeat.setVisibility(View.GONE);
            }

            // With one traveler the row container keeps its layout visibility; with more than one
            // it is made visible.
            if (DataService.checkinTravelers.length == 1) {
                if (DataService.checkinTravelers.length == 1) {
                    isSinglePassenger = true;
                }
            } else {
                mainLayout.setVisibility(View.VISIBLE);
            }

            // Each listener gets this row's own views, so each acts on a single traveler's row.
            txtSeat.setOnClickListener(new SeatClearListener(this, txtSeat, imgCross, radioSeat));
            String finalUniqueKey = uniqueKey;
            radioSeat.setOnCheckedChangeListener(new SeatCheckListener(this, imgCross, txtSeat, finalUniqueKey, radioSeat));
            imgCross.setOnClickListener(new SeatTagClickListener(this, imgCross, txtSeat));
            passengerLayout.addView(seatValuesView);
        }
        // The slider is raised when the stored list for this trip has as many entries as there are
        // travelers, and is lowered when the list is shorter but not empty.
        if (DataService.getInstance().seatDetails != null && DataService.getInstance().seatDetails.size() > 0) {
            if (AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails) != null) {
                if (FlightDetailsOLCIActivity.travellers.length == ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails)).size()) {
                    showBottomSlider();
                } else if (((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(tripIndex, 1, DataService.getInstance().seatDetails)).size() > 0) {
                    hideBottomSlider();
                }
            }
        }


        seatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View mainSeatView, int position, long id) {
                TextView txtGrid = (TextView) mainSeatView.findViewById(R.id.grid_text);
                // The tag has the form ":key:key:...:row:column", so the last two parts are the
                // row number and the column label; header, middle and blocked cells carry "0"
                // instead.
                String arrArray[] = txtGrid.getTag().toString().split(":");
                final ArrayList<String> mTagList = new ArrayList<String>(Arrays.asList(arrArray));
                // Blocked cells and cells tagged with both the occupied and the not-available
                // codes do nothing when tapped.
                if (txtGrid.getTag().equals("0") || (mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.OCCUPIED.getCode())) && mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.NOTAVAILABLE.getCode())))) {

                } else {
                    // A selected cell with text belongs to a traveler: the loop finds that
                    // traveler through assignedSeats and restores their radio so they can pick
                    // again.
                    if (cells.get(position).state == 1 && cells.get(position).text != null && !cells.get(position).text.equals("")) {
                        AppLogger.e("1","1");
                        //Unselect Cell Section
                        for (Map.Entry<Integer, Integer> map : assignedSeats.entrySet()) {
                            if (Integer.parseInt(map.getValue().toString()) == position) {
                                AppLogger.e("1","2");
                                cells.get(position).state = ZERO;
                                cells.get(position).text = "";
                                int key = Integer.parseInt(map.getKey().toString());
                                seatRadios.get(key).setChecked(false);
                                seatRadios.get(key).setVisibility(View.VISIBLE);
                                seatLabels.get(key).setText("");
                                seatLabels.get(key).setVisibility(View.GONE);
                                crossIcons.get(key).setVisibility(View.GONE);
                                if (selectedCount > 0) {
                                    selectedCount--;
                                }
                            }
                        }
                    } else if (cells.get(position).state == 1 || cells.get(position).state == 0) {
                        if (cells.get(position).state == 1) {
                            //Unselect this seat
                            cells.get(position).state = ZERO;
                            cells.get(position).text = "";
                            if (selectedCount > 0) {
                                selectedCount--;
                            }
                            AppLogger.e("1","3");
                            if (bottomSlider.getVisibility() == View.VISIBLE) {
                                Animation bottomDown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
                                bottomSlider.startAnimation(bottomDown);
                                bottomSlider.setVisibility(View.GONE);
                            }
                        } else {
                            AppLogger.e("1","4");
                            // A new pending seat is accepted only while the slider is down; the
                            // grid is then disabled until the slider is lowered again.
                            if (bottomSlider.getVisibility() == View.GONE) {
                                //Popup showing and select radio with label
                                cells.get(position).state = 1;
                                selectedIndex = position;
                                // Row and column come from the last two tag parts, for example
                                // "12" and "C" from ":1:9:12:C".
                                tempSeatMapDetail = new cyraZoSeatDetailInfo(arrArray[arrArray.length - 2], arrArray[arrArray.length - 1], null);
                                // Resets any other pending cell so that at most one seat stays
                                // pending.
                                clearOtherSelections(SeatMapFragment.this, position);
                                Animation bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
                                bottomSlider.startAnimation(bottomUp);
                                bottomSlider.setVisibility(View.VISIBLE);
                                if (isSinglePassenger) {
                                    seatRadios.get(0).performClick();
                                    if (isSinglePassenger) {
                                        assignSeat(0);
                                    }
                                }
                                seatGrid.setEnabled(false);
                            } else {
                                // With several travelers, taps are ignored while the slider is up;
                                // a single traveler can switch seats directly.
                                if (isSinglePassenger) {

                                    cells.get(position).state = 1;
                                    selectedIndex = position;
                                    seatGrid.setEnabled(false);
                                    tempSeatMapDetail = new cyraZoSeatDetailInfo(arrArray[arrArray.length - 2], arrArray[arrArray.length - 1], null);
                                    if (isSinglePassenger) {
                                        assignSeat(0);
                                    }
                                    seatRadios.get(0).performClick();
                                    clearOtherSelections(SeatMapFragment.this, position);
                                }
                            }

                        }

                    }
                    // Runs after any state change above, so the grid redraws with new icons and
                    // labels.
                    seatAdapter.notifyDataSetChanged();
                }
            }
        });
        // Runs once after the first layout, when getView has filled the wing maps, and then
        // removes itself so it does not fire on every layout pass.
        seatGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handler.sendEmptyMessage(ZERO);
                if (seatGrid.getViewTreeObserver().isAlive()) {
                    seatGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
        // Wing icons are redrawn on every scroll state change, because recycled views may have
        // rendered new rows and added wing entries.
        seatGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                handler.sendEmptyMessage(ZERO);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        return rootView;
    }

    /**
     * Sets the activity's confirm button label and tag for the tab at currentPageIndex. Tag 0 is
     * set on a tab that is not the last one when that tab has seats in checkinSeatsByTab; every
     * other path sets tag 1.
     */
    public static void updateConfirmButton(SeatMapFragment f, int currentPageIndex) {
        if (DataService.getInstance().seatDetails != null){
            if (DataService.getInstance().seatDetails.size() > 0) {
                if (currentPageIndex < (SeatSelectOLCIActivity.tabLayout.getTabCount() - 1)) {
                    AppHelpers.setButtonText(f, R.string.confirm, SeatSelectOLCIActivity.confirmButton);
                    SeatSelectOLCIActivity.confirmButton.setTag(ZERO);
                } else {
                    AppHelpers.setButtonText(f, R.string.confirm, SeatSelectOLCIActivity.confirmButton);
                    SeatSelectOLCIActivity.confirmButton.setTag(1);
                }
            }
        }
        if (DataService.getInstance().checkinSeatsByTab != null && DataService.getInstance().checkinSeatsByTab.size() > 0) {
            // A cleared seat leaves a null slot in the tab's list, so only non-null seats count.
            if (DataService.getInstance().checkinSeatsByTab.get(currentPageIndex) != null && DataService.getInstance().checkinSeatsByTab.get(currentPageIndex).size() > Collections.frequency(DataService.getInstance().checkinSeatsByTab.get(currentPageIndex), null)) {
                if (currentPageIndex < (SeatSelectOLCIActivity.tabLayout.getTabCount() - 1)) {
                    if (DataService.getInstance().checkinSeatsByTab.get(currentPageIndex).size() - Collections.frequency(DataService.getInstance().checkinSeatsByTab.get(currentPageIndex), null) == DataService.checkinTravelers.length) {
                        AppHelpers.setButtonText(f, R.string.lbl_next_flight, SeatSelectOLCIActivity.confirmButton);
                        SeatSelectOLCIActivity.confirmButton.setTag(ZERO);
                    } else {
                        AppHelpers.setButtonText(f, R.string.confirm, SeatSelectOLCIActivity.confirmButton);
                        SeatSelectOLCIActivity.confirmButton.setTag(ZERO);
                    }
                } else {
                    if (DataService.getInstance().checkinSeatsByTab.get(currentPageIndex).size() - Collections.frequency(DataService.getInstance().checkinSeatsByTab.get(currentPageIndex), null) == DataService.checkinTravelers.length) {
                        AppHelpers.setButtonText(f, R.string.lbl_check_in, SeatSelectOLCIActivity.confirmButton);
                        SeatSelectOLCIActivity.confirmButton.setTag(1);
                    } else {
                        AppHelpers.setButtonText(f, R.string.confirm, SeatSelectOLCIActivity.confirmButton);
                        SeatSelectOLCIActivity.confirmButton.setTag(1);
                    }
                }
            } else {
                // With nothing in checkinSeatsByTab for this tab, the label depends on seatDetails
                // alone. Stored seats give "confirm"; otherwise a skip label is shown, a different
                // one on the last tab.
                if (currentPageIndex < (SeatSelectOLCIActivity.tabLayout.getTabCount() - 1)) {
                    if (DataService.getInstance().seatDetails != null && DataService.getInstance().seatDetails.size() > 0 && AppHelpers.getMapByIntSum(currentPageIndex, 1, DataService.getInstance().seatDetails) != null && ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(currentPageIndex, 1, DataService.getInstance().seatDetails)).size() > 0) {
                        AppHelpers.setButtonText(f, R.string.confirm, SeatSelectOLCIActivity.confirmButton);
                    } else {
                        AppHelpers.setButtonText(f, R.string.lbl_skip_seat_all, SeatSelectOLCIActivity.confirmButton);
                    }
                    SeatSelectOLCIActivity.confirmButton.setTag(1);
                } else {
                    if (DataService.getInstance().seatDetails != null && DataService.getInstance().seatDetails.size() > 0 && AppHelpers.getMapByIntSum(currentPageIndex, 1, DataService.getInstance().seatDetails) != null && ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(currentPageIndex, 1, DataService.getInstance().seatDetails)).size() > 0) {
                        AppHelpers.setButtonText(f, R.string.confirm, SeatSelectOLCIActivity.confirmButton);
                    } else {
                        AppHelpers.setButtonText(f, R.string.lbl_skip_seat, SeatSelectOLCIActivity.confirmButton);
                    }
                    SeatSelectOLCIActivity.confirmButton.setTag(1);
                }
            }
        } else {
            // With no checkinSeatsByTab entries at all, the same seatDetails rule applies: stored
            // seats give "confirm", otherwise the skip-all label on earlier tabs and the single
            // skip label on the last tab.
            if (currentPageIndex < (SeatSelectOLCIActivity.tabLayout.getTabCount() - 1)) {
                if (DataService.getInstance().seatDetails != null && DataService.getInstance().seatDetails.size() > 0 && AppHelpers.getMapByIntSum(currentPageIndex, 1, DataService.getInstance().seatDetails) != null && ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(currentPageIndex, 1, DataService.getInstance().seatDetails)).size() > 0) {
                    AppHelpers.setButtonText(f, R.string.confirm, SeatSelectOLCIActivity.confirmButton);
                } else {

                    AppHelpers.setButtonText(f, R.string.lbl_skip_seat_all, SeatSelectOLCIActivity.confirmButton);
                }
                SeatSelectOLCIActivity.confirmButton.setTag(1);
            } else {
                if (DataService.getInstance().seatDetails != null && DataService.getInstance().seatDetails.size() > 0 && AppHelpers.getMapByIntSum(currentPageIndex, 1, DataService.getInstance().seatDetails) != null && ((List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(currentPageIndex, 1, DataService.getInstance().seatDetails)).size() > 0) {
                    AppHelpers.setButtonText(f, R.string.confirm, SeatSelectOLCIActivity.confirmButton);
                } else {
                    AppHelpers.setButtonText(f, R.string.lbl_skip_seat, SeatSelectOLCIActivity.confirmButton);
                }
                SeatSelectOLCIActivity.confirmButton.setTag(1);
            }
        }
    }

    /**
     * Grid position of the pending seat; assignSeat reads it, so assignSeat must come after a grid
     * tap has set it, because cells.get(-1) throws.
     */
    public int selectedIndex = -1;

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Marks the cell at position as selected, labelled with the traveler's number, when a stored
     * seat for that traveler matches rowName and columnName. seatDetails, checkinSeatsByTab and, when
     * enabled, seatDetailsByTraveler are all checked, so a later match overwrites an earlier one
     * with the same value.
     */
    public static void markPassengerSeat(final SeatMapFragment f, final int position, final int rowName, final String columnName) {
        // Called from getView for each seat cell on every render, so stored seats stay marked
        // selected when cells are recycled and drawn again.
        for (int i = ZERO; i < DataService.checkinTravelers.length; i++) {
            int index = f.findPassengerIndex(DataService.checkinTravelers[i]);
            if (DataService.getInstance().travelerSeatMaps != null && DataService.getInstance().travelerSeatMaps.size() > 0) {
                // Only travelers whose travelerSeatMaps entry yields a passenger ID can match;
                // that ID is compared with each stored seat's ID.
                if (AppHelpers.getMapByIntSum(f.tripIndex, 1, DataService.getInstance().travelerSeatMaps) != null && ((ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>) AppHelpers.getMapByIntSum(f.tripIndex, 1, DataService.getInstance().travelerSeatMaps)).size() > 0 &&
                        ((ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>) AppHelpers.getMapByIntSum(f.tripIndex, 1, DataService.getInstance().travelerSeatMaps)).get(index) != null && ((ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>) AppHelpers.getMapByIntSum(f.tripIndex, 1, DataService.getInstance().travelerSeatMaps)).get(index).get(DataService.checkinTravelers[i]) != null) {
                    final String mUserKey = ((ArrayList<HashMap<cyraZoTravelerInfo, cyraZoSeatDetailInfo>>) AppHelpers.getMapByIntSum(f.tripIndex, 1, DataService.getInstance().travelerSeatMaps)).get(index).get(DataService.checkinTravelers[i]).getPassengerExternalId();

                    List<cyraZoSeatDetailInfo> mList = new ArrayList<cyraZoSeatDetailInfo>();
                    // Entries from seatDetails are not null-checked, unlike those from the two
                    // later lists, which skip null slots left by cleared seats.
                    if (DataService.getInstance().seatDetails != null && DataService.getInstance().seatDetails.size() > f.tripIndex && AppHelpers.getMapByIntSum(f.tripIndex, 1, DataService.getInstance().seatDetails) != null) {
                        mList = (List<cyraZoSeatDetailInfo>) AppHelpers.getMapByIntSum(f.tripIndex, 1, DataService.getInstance().seatDetails);
                        for (int k = 0; k < mList.size(); k++) {
                            // rowName is compared as text, so row 12 matches a stored row "12",
                            // and the comparisons ignore case.
                            if (mList.get(k).getColumn().equalsIgnoreCase(columnName) && mList.get(k).getRow().equalsIgnoreCase(String.valueOf(rowName)) && mList.get(k).getPassengerExternalId().equalsIgnoreCase(mUserKey)) {
                                Log.d("", AppHelpers.newBuilder("size :").append(mList.size()).toString());
                                Log.d("", "tripSequence :" + (f.tripIndex + 1));
                                f.cells.get(position).state = 1;
                                f.cells.get(position).text = AppHelpers.appendIntSum(i, 1, AppHelpers.newBuilder(""));
                            }
                        }
                    }
                    if (DataService.getInstance().checkinSeatsByTab != null && DataService.getInstance().checkinSeatsByTab.size() > f.tripIndex && DataService.getInstance().checkinSeatsByTab.get(f.tripIndex) != null) {
                        mList = DataService.getInstance().checkinSeatsByTab.get(f.tripIndex);
                        for (int k = 0; k < mList.size(); k++) {
                            if (mList.get(k) != null && mList.get(k).getColumn().equalsIgnoreCase(columnName) && mList.get(k).getRow().equalsIgnoreCase(String.valueOf(rowName)) && mList.get(k).getPassengerExternalId().equalsIgnoreCase(mUserKey)) {
                                Log.d("", AppHelpers.newBuilder("size :").append(mList.size()).toString());
                                Log.d("", "tripSequence :" + (f.tripIndex));
                                f.cells.get(position).state = 1;
                                f.cells.get(position).text = AppHelpers.appendIntSum(i, 1, AppHelpers.newBuilder(""));
                            }
                        }
                    }
                    // The third source is consulted only while EmergencyContactOLCIActivity.isBusy
                    // is true.
                    if (EmergencyContactOLCIActivity.isBusy && DataService.getInstance().seatDetailsByTraveler != null && DataService.getInstance().seatDetailsByTraveler.size() > f.tripIndex && DataService.getInstance().seatDetailsByTraveler.get(f.tripIndex) != null) {
                        mList = DataService.getInstance().seatDetailsByTraveler.get(f.tripIndex);
                        for (int k = 0; k < mList.size(); k++) {
                            if (mList.get(k) != null && mList.get(k).getColumn().equalsIgnoreCase(columnName) && mList.get(k).getRow().equalsIgnoreCase(String.valueOf(rowName)) && mList.get(k).getPassengerExternalId().equalsIgnoreCase(mUserKey)) {
                                Log.d("", AppHelpers.newBuilder("size :").append(mList.size()).toString());
                                Log.d("", "tripSequence :" + (f.tripIndex));
                                f.cells.get(position).state = 1;
                                f.cells.get(position).text = AppHelpers.appendIntSum(i, 1, AppHelpers.newBuilder(""));

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Resets only cells with empty text, that is, pending or free cells; cells labelled with a
     * traveler number keep their selection.
     */
    public static void clearOtherSelections(SeatMapFragment f, int position) {
        for (int i = 0; i < f.cells.size(); i++) {
            if (f.cells.get(i).text != null && f.cells.get(i).text.equals("") && i != position) {
                f.cells.get(i).state = ZERO;
            }
        }
    }

    /**
     * Binds the pending seat at selectedIndex to traveler key and labels the cell key + 1, so
     * traveler 0 shows "1". When selectedCount has reached the traveler count the slider stays up;
     * otherwise it is lowered and the grid is enabled again.
     */
    public final void assignSeat(int key) {
        assignedSeats.put(key, selectedIndex);
        cells.get(selectedIndex).text = "" + (key + 1);
        seatAdapter.notifyDataSetChanged();
        if (selectedCount >= DataService.checkinTravelers.length) {
            showBottomSlider();
        } else {
            hideBottomSlider();
        }
        tempSeatMapDetail = null;

    }

    /**
     * Copies the entries, orders them with KeyComparator and puts them into a LinkedHashMap so
     * that iteration keeps that order; the map passed in is not changed.
     */
    public static HashMap sortEntries(HashMap map) {
        List entries = new LinkedList(map.entrySet());
        Collections.sort(entries, new KeyComparator());
        HashMap sortedHashMap = new LinkedHashMap();
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedHashMap.put(entry.getKey(), entry.getValue());
        }
        return sortedHashMap;
    }

    /**
     * Returns the index of the traveler in FlightDetailsOLCIActivity.travellers with the same ID
     * and the same first and last names, ignoring case. Returns -1 when there is no match.
     */
    public final int findPassengerIndex(cyraZoTravelerInfo oriTraveler) {
        int position = -1;
        for (int i = 0; i < FlightDetailsOLCIActivity.travellers.length; i++) {
            if (FlightDetailsOLCIActivity.travellers[i].getID() == oriTraveler.getID() && (FlightDetailsOLCIActivity.travellers[i].getFirstName().equalsIgnoreCase(oriTraveler.getFirstName()) && FlightDetailsOLCIActivity.travellers[i].getLastName().equalsIgnoreCase(oriTraveler.getLastName()))) {
                //This is the required traveler
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Fills the three-item legend; only a newly inflated view gets its label and icon, and a
     * convertView passed in is returned unchanged.
     */
    public class LegendAdapter extends BaseAdapter {
        public final String[] labels;
        public Context mContext;

        public LegendAdapter(Context context, String[] labelsTemp) {
            mContext = context;
            labels = labelsTemp;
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
        public View getView(int i, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = new View(mContext);
                convertView = layoutInflator.inflate(R.layout.legions_layout, null);
                ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
                TextView text = (TextView) convertView.findViewById(R.id.txtLegends);
                text.setText(labels[i]);
                // Icon by index, matching the order of legendLabels: 0 available, 1 occupied, 2
                // selected.
                switch (i) {
                    case 0:
                        imgIcon.setImageResource(R.mipmap.available_seat);
                        break;
                    case 1:
                        imgIcon.setImageResource(R.mipmap.occupied_seat);
                        break;
                    case 2:
                        imgIcon.setImageResource(R.mipmap.selected_seat);
                        break;
                }

            }

            return convertView;
        }
    }

    /**
     * Draws the seat grid from cells, seatIcons and the seat map; itemCount is fixed at
     * construction, so cells must hold at least that many entries.
     */
    public class SeatGridAdapter extends BaseAdapter {
        public final int itemCount;
        public Context mContext;

        public SeatGridAdapter(Context context, int itemCount) {
            mContext = context;
            this.itemCount = itemCount;
        }

        @Override
        public int getCount() {
            return itemCount;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SeatCell cell = cells.get(position);
            LayoutInflater layoutInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SeatCellHolder cellholder;

            // View holder: the label is looked up once per inflated view and is kept in the view's
            // tag for reuse.
            if (convertView == null) {
                convertView = layoutInflator.inflate(R.layout.grid_custom, parent, false);
                cellholder = new SeatCellHolder();
                cellholder.label = (TextView) convertView.findViewById(R.id.grid_text);
                convertView.setTag(cellholder);
            } else {
                cellholder = (SeatCellHolder) convertView.getTag();
            }
            cellholder.label.setVisibility(View.VISIBLE);
            try {
                // session is the grid row and y the grid column. With 9 columns, position 46 gives
                // session 5 and y 1, the first seat of seat row 4 (rows.get(4)).
                int session = position / seatsPerRow;
                int y = position % seatsPerRow;

                // Columns strictly between the two edge columns: seats, the middle row-number
                // column, or header labels.
                if (y > 0 && y < (seatsPerRow - 1)) {
                    LinkedHashMap mList = null;
                    String mTag = "";
                    // Seat cells look up their column's property map; the header row and the
                    // middle column skip this and keep an empty tag prefix.
                    if (!((session == 0) || ((y == (((seatsPerRow / 2))))))) {
                        // Right of the middle column two extra columns come before the seat (left
                        // edge and middle), so the seat index is y - 2; on the left only the edge
                        // comes before it, so it is y - 1.
                        if (y > (seatsPerRow / 2)) {
                            mList = rows.get(session - 1).getColumns()[y - 2].getProperties();
                        } else {
                            mList = rows.get(session - 1).getColumns()[y - 1].getProperties();
                        }
                        int j = 0;
                        String[] propties = new String[mList.size()];
                        Iterator it = mList.entrySet().iterator();
                        while (it.hasNext()) {
                            HashMap.Entry pair = (HashMap.Entry) it.next();
                            propties[j] = String.valueOf(pair.getKey());
                            j++;
                        }
                        // Updates the shared rowNumber so that the tag below and a later
                        // middle-column cell use this seat's row.
                        rowNumber = Integer.parseInt(seatMap.getRows()[session - 1].getCharacter());
                        Iterator itr = mList.entrySet().iterator();
                        while (itr.hasNext()) {
                            HashMap.Entry pair = (HashMap.Entry) itr.next();
                            // Appends every property key, giving the tag prefix that the click
                            // handler and the checks below split on ":".
                            mTag = mTag + ":" + pair.getKey();

                        }

                    } else {
                        cellholder.label.setText("");
                    }
                    if (y > (seatsPerRow / 2)) {
                        mTag = mTag + ":" + rowNumber + ":" + columnLabels.get(y - 2);
                        cellholder.label.setTag(mTag);
                    } else {
                        mTag = mTag + ":" + rowNumber + ":" + columnLabels.get(y - 1);
                        cellholder.label.setTag(mTag);
                    }
                    // In row 0 the position equals y, so position - 2 and position - 1 pick the
                    // same column label as for seat cells; header cells are tagged "0" so taps
                    // ignore them.
                    if ((session == 0) && (((seatsPerRow / 2)) != y)) {
                        if (position > (seatsPerRow / 2)) {
                            cellholder.label.setText(columnLabels.get(position - 2));
                        } else {
                            cellholder.label.setText(columnLabels.get(position - 1));
                        }
                        cellholder.label.setTag("0");
                        cellholder.label.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                    } else if ((session != 0) && (((seatsPerRow / 2)) == y)) {
                        cellholder.label.setTag("0");
                        cellholder.label.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                        cellholder.label.setText(rowNumber + "");
                    } else if ((session == 0) && (((seatsPerRow / 2)) == position)) {
                        cellholder.label.setTag("0");
                        cellholder.label.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                    } else {
                        String[] seatTag = mTag.split(":");
                        ArrayList<String> mTagList = new ArrayList<String>(Arrays.asList(seatTag));
                        // Removes the row number (second-to-last part) so that a row number such
                        // as 38 is not read as a property code; the column label stays in the
                        // list.
                        mTagList.remove((mTagList.size() - 2));
                        // First match wins: infant, child and availability rules come before the
                        // plain available check. A seat carrying both the AVAILABLE and the
                        // OCCUPIED codes is therefore drawn as available.
                        if (AuthenticationFormOLCIActivity.infantCount > 0 && mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.NOINFANT.getCode()))) {
                            seatIcons[position] = R.mipmap.occupied_seat;
                            cellholder.label.setTag("0");
                        } else if ((AuthenticationFormOLCIActivity.infantCount > 0 || AuthenticationFormOLCIActivity.childCount > 0) && mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.RESTRICTED.getCode()))) {
                            seatIcons[position] = R.mipmap.occupied_seat;
                            cellholder.label.setTag("0");
                        } else if (mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.NOTAVAILABLE.getCode()))) {

                            seatIcons[position] = R.mipmap.occupied_seat;
                            cellholder.label.setTag("0");
                            cellholder.label.setVisibility(View.GONE);
                        } else if (mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.COOL.getCode())) && mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.AVAILABLE.getCode()))) {

                            if (mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.EMERGENCY.getCode()))) {
                                seatIcons[position] = R.mipmap.occupied_seat;
                                cellholder.label.setTag("0");
                            } else {
                                seatIcons[position] = R.mipmap.cool_seat;
                            }
                        } else if (mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.AVAILABLE.getCode()))) {
                            seatIcons[position] = R.mipmap.available_seat;
                        } else if (mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.OCCUPIED.getCode()))) {
                            seatIcons[position] = R.mipmap.occupied_seat;
                            cellholder.label.setTag("0");

                        } else if (mTagList.contains("38") && mTagList.contains(String.valueOf(cyraZoSeatInfo.cyraZoSeatType.AVAILABLE.getCode()))) {
                            seatIcons[position] = R.mipmap.available_seat;
                        }

                        // Seats with key 38 in the first or last seat column record their grid row
                        // in the matching wing map for the Handler and the edge cells.
                        if (mTagList.contains("38")) {
                            if (y == 1) {
                                leftWings.put(session, position);
                            } else if ((seatsPerRow - 2) == y) {
                                rightWings.put(session, position);
                            }
                        }

                        if (y > (seatsPerRow / 2)) {
                            markPassengerSeat(SeatMapFragment.this, position, rowNumber, columnLabels.get(y - 2));
                        } else {
                            markPassengerSeat(SeatMapFragment.this, position, rowNumber, columnLabels.get(y - 1));
                        }
                        // The classified icon is drawn first and replaced by the selected icon and
                        // traveler label when the cell is selected.
                        cellholder.label.setBackgroundResource(seatIcons[position]);
                        cellholder.label.setText("");
                        if (cell.state == 1) {
                            cellholder.label.setBackgroundResource(R.mipmap.selected_seat);
                            cellholder.label.setText(cell.text);
                            cellholder.label.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                    }
                } else {

                    cellholder.label.setText("");
                    if (leftWings != null && leftWings.size() > 0 || rightWings != null && rightWings.size() > 0) {
                        Map<Integer, Integer> leftWingsTemp = sortEntries(leftWings);
                        HashMap<Integer, Integer> rightWingsTemp = sortEntries(rightWings);

                  /*Alignment checks*/
                        int leftPos = -1, rightPos = -1;
                        if (leftWingsTemp.get(session) != null) {
                            // The left edge cell is one position before the left wing seat, and
                            // the right edge cell one position after the right wing seat.
                            leftPos = (leftWingsTemp.get(session) - 1);
                        }
                        if (rightWingsTemp.get(session) != null) {
                            rightPos = (rightWingsTemp.get(session) + 1);
                        }
                        if (leftPos == position) {
                            cellholder.label.setBackgroundResource(seatIcons[position]);
                        } else if (rightPos == position) {
                            cellholder.label.setBackgroundResource(seatIcons[position]);
                        } else {
                            cellholder.label.setBackgroundResource(R.mipmap.no_wing_white);
                        }
                        Iterator<Map.Entry<Integer, Integer>> itrleft = leftWingsTemp.entrySet().iterator();
                        Iterator<Map.Entry<Integer, Integer>> itrright = rightWingsTemp.entrySet().iterator();
                        // Writes the sorted copies back so that the wing maps keep sorted
                        // iteration order for the Handler.
                        leftWings.clear();
                        while (itrleft.hasNext()) {
                            HashMap.Entry pair = (HashMap.Entry) itrleft.next();
                            leftWings.put((Integer) pair.getKey(), (Integer) pair.getValue());

                        }
                        rightWings.clear();

                        while (itrright.hasNext()) {

                            HashMap.Entry pair = (HashMap.Entry) itrright.next();
                            rightWings.put((Integer) pair.getKey(), (Integer) pair.getValue());
                        }
                    } else {
                        cellholder.label.setBackgroundResource(R.mipmap.no_wing_white);
                    }


                }

            } catch (Exception e) {

            }
            return convertView;
        }


    }


    /**
     * Caches the single label of a grid cell view; SeatGridAdapter stores it as the view's tag.
     */
    public static class SeatCellHolder {
        public TextView label;
    }

    /**
     * Animates the slider down even if it is already hidden, and re-enables grid taps.
     */
    public final void hideBottomSlider() {
        final ViewGroup bottomSlider = (ViewGroup) rootView.findViewById(R.id.rlBottomSlider);
        seatGrid.setEnabled(true);
        Animation bottomDown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        bottomSlider.startAnimation(bottomDown);
        bottomSlider.setVisibility(View.GONE);
    }

    /**
     * Acts only when the slider is hidden; it disables the grid so that no seat can be tapped
     * while the slider is up.
     */
    public final void showBottomSlider() {
        final ViewGroup bottomSlider = (ViewGroup) rootView.findViewById(R.id.rlBottomSlider);
        if (bottomSlider.getVisibility() == View.GONE) {
            Animation bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
            bottomSlider.startAnimation(bottomUp);
            bottomSlider.setVisibility(View.VISIBLE);
            seatGrid.setEnabled(false);

        }
    }

    /**
     * Per-position grid state: state 1 means selected, 0 means not. A selected cell with empty
     * text is pending, and one with text belongs to the traveler that the text numbers.
     */
    public static class SeatCell {
        public String text;
        public int state;

        public SeatCell(String text, int state) {
            this.text = text;
            this.state = state;
        }
    }
}
