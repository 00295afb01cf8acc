/*
 * Clears a passenger's seat on the seat map when the clear control is clicked. It resets the
 * label, icon and radio, drops the pending seat and, when seats are assigned, frees the grid cell.
 * It then nulls the passenger's slot in SeatSelectOLCIActivity.seatsByTab, removes the seat from
 * owner.selectedSeats and republishes the list to DataService. Finally it updates the confirm
 * button and the selected count, hides the slider and refreshes the adapter.
 */
package app.ancillary;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.valrelor.od.app.activity.SeatSelectOLCIActivity;

import app.cart.DataService;

/**
 * View click operation for deselecting a pre selected  seat from the seat map.
 */
public class SeatClearListener implements View.OnClickListener
{
    public final SeatMapFragment owner;
    public final TextView label;
    public final ImageView icon;
    public final RadioButton radio;

    public SeatClearListener(SeatMapFragment owner, TextView label, ImageView icon, RadioButton radio)
    {
        this.owner = owner;
        this.label = label;
        this.icon = icon;
        this.radio = radio;
    }

    @Override
    public void onClick(View v)
    {
        label.setText("");
        label.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        radio.setVisibility(View.VISIBLE);
        owner.tempSeatMapDetail = null;
        radio.setChecked(false);

        // The label's tag is the passenger slot; without assigned seats or a tag, only the view
        // reset happens.
        if(owner.assignedSeats != null && label.getTag() != null && owner.assignedSeats.size() > 0) {

            // assignedSeats maps the slot to a cell index, and that cell is returned to state 0
            // with empty text.
            int cellIndex = owner.assignedSeats.get(Integer.parseInt(label.getTag().toString()));
            owner.cells.get(cellIndex).state = 0;
            owner.cells.get(cellIndex).text = "";

            try
            {
                if(SeatSelectOLCIActivity.seatsByTab.get(owner.tripIndex) != null
                        && SeatSelectOLCIActivity.seatsByTab.get(owner.tripIndex).size() > 0) {

                    // The slot is set to null rather than removed, so other passengers' slots keep
                    // their positions.
                    cyraZoSeatDetailInfo seatDetail = SeatSelectOLCIActivity.seatsByTab.get(owner.tripIndex).get(Integer.parseInt(label.getTag().toString()));

                    //If a seat was found to deselect, clear its slot in the chosen seats list
                    if(seatDetail != null)
                        SeatSelectOLCIActivity.seatsByTab.get(owner.tripIndex).set(Integer.parseInt(label.getTag().toString()), null);

                    // Removal from selectedSeats is by object, not by slot.
                    if( seatDetail != null && owner.selectedSeats.contains(seatDetail))
                        owner.selectedSeats.remove(seatDetail);

                    DataService.getInstance().checkinSeatsByTab.put(owner.tripIndex, SeatSelectOLCIActivity.seatsByTab.get(owner.tripIndex));
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }

            SeatMapFragment.updateConfirmButton(owner, owner.tripIndex);
            // The count never drops below zero.
            if(owner.selectedCount > 0) owner.selectedCount -= 1;
        }

        // The slider is hidden and the adapter refreshed even when no seat had been assigned.
        owner.hideBottomSlider();
        owner.seatAdapter.notifyDataSetChanged();
    }
}
