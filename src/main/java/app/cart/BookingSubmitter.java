package app.cart;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.model.MyApplication;

import app.listeners.ResultCallback;
import app.cyrazo.CyraZoClient;

import java.util.ArrayList;

public class BookingSubmitter {

    public CyraZoClient service;

    /**
     * Replaces the AppState listener, then requests the seat map for the cached travellers. A null
     * product sends nothing, but the listener is still replaced.
     */
    public void submitBooking(cyraZoTravelProductInfo product, ResultCallback listener)
    {
        AppState.getInstance().listener = listener;
        try {
            service = AppState.getInstance().service;
            ArrayList<cyraZoTravelerInfo> _travelers = new ArrayList<>();
            _travelers = TravellerCache.getInstance().getTravellers();

            //Fire getSeatMap here.
            if (product != null)
            {
                // Offline mode sends mode 3 with Settings2's pageIndex and lastError. Online mode
                // sends mode 1 with the logged-in customer profile id and null.
                if(Settings2.getInstance().offlineMode)
                {
                    service.getSeatMap(product, _travelers, 3
                            , Settings2.getInstance().getRetailClientInfo()
                            , Settings2.getInstance().pageIndex,
                            Settings2.getInstance().lastError);
                }
                else
                {
                    service.getSeatMap(product, _travelers,
                            1, Settings2.getInstance().getRetailClientInfo(),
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
        AppState.getInstance().listener = listener;
        try {
            service = AppState.getInstance().service;
            if (product != null)
            {
                service.getSeatMap(product, travelers, 6, Settings2.getInstance().getRetailClientInfo(),
                        rowCount, email);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
