/*
 * Handles the radio toggle on one seat tile. It first makes sure the activity has a seat code. On
 * a valid check it counts the seat, shows the code in the label, assigns the seat to the traveler
 * indexed by the label tag, and locks or reopens the seat grid by comparing the chosen count with
 * the passenger count. Any other toggle resets the selection state. All of this state lives on
 * SeatSelectionActivity and is shared with SeatClearClickListener, which undoes the same counters
 * and flags.
 */
package app.listeners2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.SeatSelectionActivity;
import com.valrelor.od.app.utility.AppLogger;

/**
 * Confirms a seat selection once the radio button is toggled.
 */
public class SeatCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final SeatSelectionActivity activity;
    private final TextView seatLabel;
    private final RadioButton seatRadio;
    private final ImageView seatIcon;

    public SeatCheckedChangeListener(SeatSelectionActivity activity, TextView seatLabel,
            RadioButton seatRadio, ImageView seatIcon) {
        this.activity = activity;
        this.seatLabel = seatLabel;
        this.seatRadio = seatRadio;
        this.seatIcon = seatIcon;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            SeatSelectionActivity host = activity;
            // A null or empty selectedSeatCode makes the activity refresh it before any code below
            // reads it.
            if (host.selectedSeatCode != null) {
                if (host.selectedSeatCode.equals("")) {
                    SeatSelectionActivity.updateSelectedSeatCode(host);
                }
            } else {
                SeatSelectionActivity.updateSelectedSeatCode(host);
            }
            SeatSelectionActivity host2 = activity;
            // The tags are compared by reference, not with equals, so they must be the same
            // object. The selection proceeds only on a check, when no onward selection or seat
            // change is flagged.
            if (isChecked && seatLabel.getTag() == seatRadio.getTag()
                    && !host2.isOnwardSelection && !host2.hasChangedSeat) {
                SeatSelectionActivity host3 = activity;
                // The count rises only while it is below passengerCount, so it never exceeds the
                // number of passengers. For example, with 2 passengers and 2 already chosen, it
                // stays at 2.
                if (host3.selectedSeatCode != null && !host3.selectedSeatCode.equals("")) {
                    SeatSelectionActivity host4 = activity;
                    if (host4.seatsChosenCount < host4.passengerCount) {
                        host4.seatsChosenCount++;
                    }
                }
                SeatSelectionActivity host5 = activity;
                if (host5.selectedSeatCode != null && !host5.selectedSeatCode.equals("")) {
                    host5.selectButton.setEnabled(true);
                    seatIcon.setVisibility(View.VISIBLE);
                    seatLabel.setVisibility(View.VISIBLE);
                    // Every colon is removed for display only. assignTravelerSeat below still
                    // receives the unmodified code.
                    seatLabel.setText(activity.selectedSeatCode.replace(":", ""));
                    // Both tags must hold decimal integer text. Otherwise parseInt throws and the
                    // catch at the end logs the error.
                    activity.assignTravelerSeat(Integer.parseInt(seatLabel.getTag().toString()),
                            activity.selectedSeatCode);
                    seatRadio.setVisibility(View.GONE);
                    // The two tags were checked above to be the same object, so this parses the
                    // same traveler index as the label.
                    int seatPosition = Integer.parseInt(seatRadio.getTag().toString());
                    activity.markSeatSelected(isChecked, seatPosition);

                    SeatSelectionActivity host6 = activity;
                    ViewGroup bottomSlider = (ViewGroup) host6.findViewById(R.id.rlBottomSlider);
                    // When fewer seats are chosen than there are passengers, the grid stays usable
                    // and the bottom panel slides away. When the counts are equal, the grid is
                    // disabled. With 3 passengers, 2 chosen reopens the grid, and 3 chosen locks
                    // it.
                    if (host6.passengerCount > host6.seatsChosenCount) {
                        host6.seatGridView.setEnabled(true);
                        bottomSlider.startAnimation(
                                AnimationUtils.loadAnimation(host6.appContext, R.anim.bottom_down));
                        bottomSlider.setVisibility(View.GONE);
                    } else if (host6.passengerCount == host6.seatsChosenCount) {
                        host6.seatGridView.setEnabled(false);
                    } else {
                        host6.seatGridView.setEnabled(true);
                    }
                    SeatSelectionActivity host7 = activity;
                    // The cancel view is shown only when every passenger has a seat and
                    // hasCrossedSeat is set. In every other case it is hidden.
                    if (host7.seatsChosenCount == host7.passengerCount) {
                        if (host7.hasCrossedSeat) {
                            host7.cancelView.setVisibility(View.VISIBLE);
                        } else {
                            host7.cancelView.setVisibility(View.GONE);
                        }
                    } else {
                        host7.cancelView.setVisibility(View.GONE);
                    }
                } else {
                    // The code is still empty, so the radio is unchecked. Because it was just
                    // checked, this fires the listener again with isChecked false, which reaches
                    // the reset branch.
                    seatRadio.setChecked(false);
                }
            } else {
                // On an uncheck, a mismatch or a pending change, the code and both flags are reset
                // and the radio is unchecked.
                activity.selectedSeatCode = "";
                SeatSelectionActivity host8 = activity;
                host8.isOnwardSelection = false;
                host8.hasChangedSeat = false;
                seatRadio.setChecked(false);
            }
        } catch (Exception e) {
            // Any exception, including a parse failure, is caught and logged, so state changed
            // before the throw stays as it is.
            AppLogger.e("SeatSelection", "" + e.getStackTrace());
        }
    }
}
