/*
 * Confirms a pending seat when a passenger's radio button is checked. The pending seat in
 * owner.tempSeatMapDetail is copied with this item's seat number. It is stored in the passenger's
 * slot of owner.selectedSeats, and that list is published under the trip index to both
 * SeatSelectOLCIActivity.seatsByTab and DataService.checkinSeatsByTab. The owner then assigns the
 * seat and updates its confirm button.
 */
package app.ancillary;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.valrelor.od.app.activity.SeatSelectOLCIActivity;
import com.valrelor.od.app.utility.AppLogger;

import app.cart.DataService;

/**
 * Checked-change operation for a seat item on the seat map.
 */
public class SeatCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final SeatMapFragment owner;
    public final ImageView icon;
    public final TextView label;
    public final String seatNumber;
    public final RadioButton radio;

    public SeatCheckListener(SeatMapFragment owner, ImageView icon, TextView label, String seatNumber, RadioButton radio)
    {
        this.owner = owner;
        this.icon = icon;
        this.label = label;
        this.seatNumber = seatNumber;
        this.radio = radio;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        // Nothing happens unless the button was checked while a seat is pending.
        try {

            // Without a pending seat, checking changes nothing except the adapter refresh below.
            if(isChecked && owner.tempSeatMapDetail != null)
            {
                owner.selectedCount += 1;
                icon.setVisibility(View.VISIBLE);
                label.setVisibility(View.VISIBLE);

                // The pending seat is rebuilt so that it carries this item's seat number, with -1
                // as the last argument.
                cyraZoSeatDetailInfo createSeatInfo = new cyraZoSeatDetailInfo(
                        owner.tempSeatMapDetail.getRow(),
                        owner.tempSeatMapDetail.getColumn(),
                        owner.tempSeatMapDetail.getPriceInfo(),
                        owner.tempSeatMapDetail.getSeatSequenceNumber(),
                        seatNumber,
                        -1);

                owner.tempSeatMapDetail = createSeatInfo;
                label.setText(owner.tempSeatMapDetail.getRow() + owner.tempSeatMapDetail.getColumn());
                radio.setVisibility(View.GONE);

                // The radio's tag is the passenger slot. An existing slot is overwritten,
                // otherwise the seat is inserted at that index: with two seats stored, slot 1 is
                // replaced and slot 2 is appended. A slot beyond the list size throws, which is
                // caught below.
                if(owner.selectedSeats.size() > Integer.parseInt(radio.getTag().toString()))
                {
                    owner.selectedSeats.set(Integer.parseInt(radio.getTag().toString()), owner.tempSeatMapDetail);

                } else
                {
                    owner.selectedSeats.add(Integer.parseInt(radio.getTag().toString()), owner.tempSeatMapDetail);

                }

                // The same list object is stored in both maps under the trip index.
                SeatSelectOLCIActivity.seatsByTab.put(owner.tripIndex, owner.selectedSeats);
                DataService.getInstance().checkinSeatsByTab.put(owner.tripIndex, SeatSelectOLCIActivity.seatsByTab.get(owner.tripIndex));
                owner.assignSeat(Integer.parseInt(radio.getTag().toString()));
                SeatMapFragment.updateConfirmButton(owner, owner.tripIndex);
            }

            // Runs whether or not a seat was confirmed.
            owner.seatAdapter.notifyDataSetChanged();

        } catch (Exception e)
        {
            // A failure is logged and the remaining steps are skipped.
            AppLogger.e("SeatSelection", "" + e.getStackTrace());
        }
    }
}
