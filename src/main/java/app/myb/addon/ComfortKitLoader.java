package app.myb.addon;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the products received for the selected tab (onward on tab 0, return otherwise) and
 * rebuilds the trip list of the manage-booking comfort kit screen with them.
 */
public class ComfortKitLoader implements Runnable {

    public final SelectComfortKitActivity activity;
    public final cyraZoTravelProductInfo[] products;

    public ComfortKitLoader(SelectComfortKitActivity activity, cyraZoTravelProductInfo[] products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public void run() {
        ArrayList<cyraZoTravelProductInfo> list = new ArrayList<>(Arrays.asList(products));
        if (SelectComfortKitActivity.tabLayout.getSelectedTabPosition() == 0) {
            SelectComfortKitActivity.onwardTravelProducts = list;
        } else {
            SelectComfortKitActivity.returnTravelProducts = list;
        }
        activity.refreshAdapter();
    }
}
