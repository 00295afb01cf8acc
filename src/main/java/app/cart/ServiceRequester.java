/*
 * Forwards ticket requests to CyrazoManager's client, each with DataService's retail client info:
 * emailing boarding passes, checking a passenger in and reprinting a boarding pass. Each method
 * first stores its callback as CyrazoManager's cartListener, so a later call replaces an earlier
 * callback. Any exception is printed and swallowed.
 */
package app.cart;

import app.listeners.TicketCallback;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

import java.util.ArrayList;

public class ServiceRequester {

    public static ServiceRequester remoteService = null;
    public PlannerContext service;

    /**
     * Creates the shared instance held in remoteService on the first call and returns it after
     * that.
     */
    public static ServiceRequester getInstance(){

        if(remoteService == null)
        {
            remoteService = new ServiceRequester();
        }
        return remoteService;
    }

    public void submitResults(ArrayList<TypedMap<String, Object>> resultData, int resultType, String statusCode,
                              TicketCallback ticketCallback)
    {
        // The callback is stored on CyrazoManager before the call and stays registered even if the call
        // throws.
        CyrazoManager.getInstance().cartListener = ticketCallback;
        try {
            // The client is read again from CyrazoManager on each call, so a client replaced there
            // is picked up. If it is null, the call throws and the exception is printed.
            service = CyrazoManager.getInstance().client;
            service.emailBoardingPass(resultData, resultType, statusCode, DataService.getInstance().getRetailClientInfo());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestAirlineTickets(cyraZoItinerarieInfo itinerary, TicketCallback ticketCallback)
    {
        CyrazoManager.getInstance().cartListener = ticketCallback;
        try
        {
            service = CyrazoManager.getInstance().client;
            service.checkInPassenger(itinerary, null, DataService.getInstance().getRetailClientInfo());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void submitQuery(String query, TicketCallback ticketCallback)
    {
        CyrazoManager.getInstance().cartListener = ticketCallback;
        try
        {
            service = CyrazoManager.getInstance().client;
            service.reprintBoardingPass(query, DataService.getInstance().getRetailClientInfo());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
