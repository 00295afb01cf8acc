/*
 * Undoes a seat choice from its tile. It swaps the label and icon back to the radio, reopens the
 * grid, and clears the seat cells found through the traveler's column and row indexes. It then
 * decrements the chosen count and refreshes the map adapter. The traveler key is the integer
 * parsed from the label tag, the same key SeatCheckedChangeListener uses when assigning.
 */
package app.listeners2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.SeatSelectionActivity;
import com.valrelor.od.app.utility.AppLogger;

/**
 * Clears the chosen seat for the traveler tied to this tile and restores the radio control.
 */
public class SeatClearClickListener implements View.OnClickListener {

    private final SeatSelectionActivity activity;
    private final TextView seatLabel;
    private final ImageView seatIcon;
    private final RadioButton seatRadio;

    public SeatClearClickListener(SeatSelectionActivity activity, TextView seatLabel,
            ImageView seatIcon, RadioButton seatRadio) {
        this.activity = activity;
        this.seatLabel = seatLabel;
        this.seatIcon = seatIcon;
        this.seatRadio = seatRadio;
    }

    @Override
    public void onClick(View v) {
        seatLabel.setText("");
        seatLabel.setVisibility(View.GONE);
        seatIcon.setVisibility(View.GONE);
        seatRadio.setVisibility(View.VISIBLE);
        activity.isOnwardSelection = true;

        // If the radio was checked, this uncheck notifies any change listener on it before the
        // rest of the clearing runs.
        seatRadio.setChecked(false);

        SeatSelectionActivity host = activity;

        ViewGroup bottomSlider = (ViewGroup) host.findViewById(R.id.rlBottomSlider);
        host.seatGridView.setEnabled(true);
        bottomSlider.startAnimation(
                AnimationUtils.loadAnimation(host.appContext, R.anim.bottom_down));
        bottomSlider.setVisibility(View.GONE);

        SeatSelectionActivity host2 = activity;

        // This block runs only when the column index map is non-empty. The traveler must have an
        // entry in it, because the boxed result is unboxed with intValue.
        if (host2.travelerSeatColumnIndex != null && seatLabel != null) {
            if (host2.travelerSeatColumnIndex.size() > 0) {
                int index2 = host2.travelerSeatColumnIndex.get(
                        Integer.parseInt(seatLabel.getTag().toString())).intValue();
                AppLogger.d("loc2", "" + index2);
                cyraZoTravelerInfo profile = host2.seatTravelerMap.get(
                        Integer.parseInt(seatLabel.getTag().toString()));
                host2.isLocalSeatPending = false;
                // Removes this traveler's pending local seat, then empties the cell at the column
                // index and resets the code and both flags.
                host2.localTravelerSeats.remove(profile);
                host2.seatCells.get(index2).seatState = 0;
                host2.seatCells.get(index2).seatText = "";
                host2.selectedSeatCode = "";
                host2.isOnwardSelection = false;
                host2.hasChangedSeat = false;
                seatRadio.setChecked(false);
            }
        }
        // Clears a second cell through the row index and sets isAutoAssigning. This check runs
        // separately from the column block above, and only this one checks the label tag for null.
        if (activity.travelerSeatRowIndex != null && seatLabel.getTag() != null
                && activity.travelerSeatRowIndex.size() > 0) {
            activity.isLocalSeatPending = false;
            activity.isAutoAssigning = true;
            int index = activity.travelerSeatRowIndex.get(
                    Integer.parseInt(seatLabel.getTag().toString())).intValue();
            activity.seatCells.get(index).seatState = 0;
            activity.seatCells.get(index).seatText = "";
        }
        // The count never drops below zero. For example, clearing with 1 of 2 passengers seated
        // gives 0, and the cancel view is hidden.
        if (activity.seatsChosenCount > 0) {
            activity.seatsChosenCount--;
        }
        // This is the same cancel-view rule as in SeatCheckedChangeListener: the view is shown
        // only at a full count with hasCrossedSeat set.
        if (activity.seatsChosenCount == activity.passengerCount) {
            if (activity.hasCrossedSeat) {
                activity.cancelView.setVisibility(View.VISIBLE);
            } else {
                activity.cancelView.setVisibility(View.GONE);
            }
        } else {
            activity.cancelView.setVisibility(View.GONE);
        }
        activity.seatGridView.setEnabled(true);
        // The adapter is notified last, after both cell updates, so the map redraws with the
        // cleared states.
        activity.seatMapAdapter.notifyDataSetChanged();
    }
}
