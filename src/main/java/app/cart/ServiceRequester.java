package app.cart;

import app.listeners.TicketCallback;
import app.cyrazo.CyraZoClient;
import app.cyrazo.TypedMap;

import java.util.ArrayList;

/**
 * Lazily created shared requester. getInstance is not synchronized, so first use is expected from
 * one thread.
 */
public class ServiceRequester {

    public static ServiceRequester remoteService = null;
    public CyraZoClient service;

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
        // The callback is stored on AppState before the call and stays registered even if the call
        // throws.
        AppState.getInstance().cartListener = ticketCallback;
        try {
            service = AppState.getInstance().service;
            // Any exception is printed and swallowed, so the callback is never told the request
            // was not sent.
            service.emailBoardingPass(resultData, resultType, statusCode, Settings2.getInstance().getRetailClientInfo());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitQuery(String query, TicketCallback ticketCallback)
    {
        AppState.getInstance().cartListener = ticketCallback;
        try
        {
            service = AppState.getInstance().service;
            service.reprintBoardingPass(query, Settings2.getInstance().getRetailClientInfo());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
