package app.booking.comfortkit.state;

import android.widget.TextView;

import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.activity.addonsSearchBook.ComfortKitActivity;

import java.util.ArrayList;

/**
 * One trip row of the comfort kit screen: its route label, the trip, its travellers and their
 * count, the header showing the trip's kit amount, the screen, the journey tag, and whether a
 * comfort kit is already in the cart.
 */
public class ComfortKitState {
    public String originDestination;
    public boolean checked;
    public TextView amountView;
    public cyraZoTripInfo trip;
    public int passengerCount;
    public ArrayList<cyraZoTravelerInfo> travelers;
    public ComfortKitActivity context;
    public String tag;
}
