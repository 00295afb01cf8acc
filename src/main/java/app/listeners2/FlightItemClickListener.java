/*
 * Handles a tap on a flight list tile. It looks up the tapped PNR's passengers in the
 * boarding-pass map and loads the booking when the network is available. Offline, a single
 * passenger opens OfflineBoardingPassFragmentActivity, and any other count opens
 * CheckInSuccessOLCIActivity with LAUNCH_OBP set. The map and the PNR list are the caller's own
 * references.
 */
package app.listeners2;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrelor.od.app.activity.CheckInSuccessOLCIActivity;
import com.valrelor.od.app.activity.FlightsListOCLIActivity;
import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;
import app.boarding.BoardingPassUtils;
import app.recycler.ItemClickSupport;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the boarding-pass screens for the tapped ticket tile.
 */
public class FlightItemClickListener implements ItemClickSupport.OnItemClickListener {

    private final FlightsListOCLIActivity activity;
    /**
     * Raw map keyed by the entries of pnrList. Each value is cast to SparseArray when a tile is
     * clicked.
     */
    private final HashMap boardingPassMap;
    private final ArrayList pnrList;

    public FlightItemClickListener(FlightsListOCLIActivity activity,
            HashMap boardingPassMap, ArrayList pnrList) {
        this.activity = activity;
        this.boardingPassMap = boardingPassMap;
        this.pnrList = pnrList;
    }

    @Override
    public void onItemClicked(RecyclerView parent, int position, View child) {
        // The tapped index is stored on the activity before any branch runs.
        activity.selectedIndex = position;
        // position must be valid for pnrList, or get throws. A PNR missing from the map passes a
        // null SparseArray to getPassengerNames.
        SparseArray passengers = (SparseArray)
                boardingPassMap.get(pnrList.get(position));
        ArrayList names = BoardingPassUtils.getInstance()
                .getPassengerNames(passengers);
        // Online, both branches do the same thing, and only the offline target differs. Zero names
        // or two or more names take the else branch.
        if (names.size() == 1) {
            if (BoardingPassUtils.getInstance()
                    .isNetworkAvailable(activity)) {
                activity.loadBooking(pnrList.get(position).toString());
            } else {
                Intent offline = new Intent(activity,
                        OfflineBoardingPassFragmentActivity.class);
                offline.putExtra("PNR", pnrList.get(position).toString());
                // DIRECT_EXIT is false on this single-passenger offline path.
                offline.putExtra("DIRECT_EXIT", false);
                activity.startActivity(offline);
            }
        } else {
            if (BoardingPassUtils.getInstance()
                    .isNetworkAvailable(activity)) {
                activity.loadBooking(pnrList.get(position).toString());
            } else {
                Intent offline = new Intent(activity,
                        CheckInSuccessOLCIActivity.class);
                offline.putExtra("LAUNCH_OBP", true);
                offline.putExtra("PNR", pnrList.get(position).toString());
                activity.startActivity(offline);
            }
        }
    }
}
