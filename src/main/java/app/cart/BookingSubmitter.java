package app.cart;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.model.MyApplication;

import app.listeners.ResultCallback;
import sdk.mretail.core.PlannerContext;

import java.util.ArrayList;

public class BookingSubmitter {

    public PlannerContext service;

    /**
     * Replaces the CyrazoManager listener, then requests the seat map for the cached travellers. A null
     * product sends nothing, but the listener is still replaced.
     */
    public void submitBooking(cyraZoTravelProductInfo product, ResultCallback listener)
    {
        CyrazoManager.getInstance().listener = listener;
        try {
            service = CyrazoManager.getInstance().client;
            ArrayList<cyraZoTravelerInfo> _travelers = new ArrayList<>();
            _travelers = ProfileService.getInstance().getTravelers();

            //Fire getSeatMap here.
            if (product != null)
            {
                // Offline mode sends mode 3 with DataService's pageIndex and orderNumber. Online mode
                // sends mode 1 with the logged-in customer profile id and null.
                if(DataService.getInstance().offlineMode)
                {
                    service.getSeatMap(product, _travelers, 3
                            , DataService.getInstance().getRetailClientInfo()
                            , DataService.getInstance().pageIndex,
                            DataService.getInstance().orderNumber);
                }
                else
                {
                    service.getSeatMap(product, _travelers,
                            1, DataService.getInstance().getRetailClientInfo(),
                            MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext()), null);
                }
            }

        } catch (Exception e) {
            // Failures are only printed; the listener receives no callback.
            e.printStackTrace();
        }
    }

    /**
     * Mode 6 carries the caller's travellers together with rowCount and email.
     */
    public void submitUpdate(cyraZoTravelProductInfo product,
                             ArrayList<cyraZoTravelerInfo> travelers, int rowCount, String email,
                             ResultCallback listener)
    {
        CyrazoManager.getInstance().listener = listener;
        try {
            service = CyrazoManager.getInstance().client;
            if (product != null)
            {
                service.getSeatMap(product, travelers, 6, DataService.getInstance().getRetailClientInfo(),
                        rowCount, email);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
