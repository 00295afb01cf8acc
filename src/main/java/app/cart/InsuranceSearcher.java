/*
 * Builds a nested request body under "root" / "find-insurance" and posts it to the
 * "/cyrazo/find-insurance" path. The body holds the product array and retail client info from
 * DataService, plus an optional customer id and optional travelers. The HttpClient is built from
 * the PlannerContext held on CyrazoManager, and the caller's callback is stored on CyrazoManager
 * before the request goes out. The request body and URL are logged only when DEBUG logging is on.
 */
package app.cart;

import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Builds the find-insurance request from the shared product list, the travelers and the client
 * info, then sends it. The response goes to the callback stored on CyrazoManager.
 */
public class InsuranceSearcher {

    public static InsuranceSearcher instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static InsuranceSearcher getInstance() {
        if (instance == null) {
            instance = new InsuranceSearcher();
        }
        return instance;
    }

    /**
     * The callback is not called here; it is handed to CyrazoManager so the code that handles the
     * response can reach it.
     */
    public void findInsurance(ResultCallback resultCallback,ArrayList<cyraZoTravelerInfo>travelers,int customerId) {

        // clientInfoReady is set to false before the body is built, so it reads false for as long
        // as this request is being prepared.
        DataService.getInstance().clientInfoReady = false;
        PlannerContext client = CyrazoManager.getInstance().client;
        // Storing the callback replaces any earlier one, so with two searches in flight only the
        // latest callback is kept.
        CyrazoManager.getInstance().listener = resultCallback;
        cyraZoTravelProductInfo[] products = DataService.getInstance().travelProducts;
        ClientInfo pInfo = DataService.getInstance().getRetailClientInfo();

        // request body: root / find-insurance with products, travelers and client info
        TypedMap<String, Object> data = new TypedMap<>();
        data.put("root", new TypedMap<String, Object>());
        ((TypedMap) data.get("root")).put("find-insurance", new TypedMap<String, Object>());
        // The "@customer-id" attribute is added only for positive ids, so a customerId of 0 or -1
        // leaves it out.
        if (customerId > 0) {
            ((TypedMap) ((TypedMap) data.get("root")).get("find-insurance")).put("@customer-id", customerId);
        }
        ((TypedMap) ((TypedMap) data.get("root")).get("find-insurance")).put("products", new TypedMap<String, Object>());
        ArrayList<Object> productMaps = new ArrayList<>();
        // travelProducts must already be set, because the loop dereferences the array; products
        // keep their array order.
        for (cyraZoTravelProductInfo product : products) {
            productMaps.add(product.toMap());
        }
        ((TypedMap) ((TypedMap) ((TypedMap) data.get("root")).get("find-insurance")).get("products"))
                .put("product", productMaps);
        // A null list leaves out the travelers node, but an empty list still adds it with an empty
        // profile list.
        if (travelers != null) {
            ((TypedMap) ((TypedMap) data.get("root")).get("find-insurance")).put("travelers", new TypedMap<String, Object>());
            ArrayList<Object> travelerMaps = new ArrayList<>();
            for (cyraZoTravelerInfo traveler : travelers) {
                // Each traveler becomes a one-entry map holding only its ID.
                LinkedHashMap<String, Object> profile = new TypedMap<>();
                profile.put("", traveler.getID());
                travelerMaps.add(profile);
            }
            ((TypedMap) ((TypedMap) ((TypedMap) data.get("root")).get("find-insurance")).get("travelers"))
                    .put("profile", travelerMaps);
        }
        ((TypedMap) ((TypedMap) data.get("root")).get("find-insurance")).putAll(pInfo.toMap());

        // The URL, API key and app id all come from the PlannerContext read above.
        HttpClient httpClient = new HttpClient(client.buildUrl("/cyrazo/find-insurance"), client, client.apiKey, client.appId);
        httpClient.send(client.getRequestHeaders(), data);
        httpClient.logLevel = HttpClient.LogLevel.valueOf(client.logLevel.name());

        if (client.isLogEnabled(PlannerContext.LogLevel.DEBUG)) {
            StringBuilder logBuilder = AppHelpers.logAndNewBuilder("Find Insurance Body: ", data, "sdk.cyraZo", "Find Insurance URL: ");
            AppHelpers.logBuilderResult(client, "/cyrazo/find-insurance", logBuilder, "sdk.cyraZo");
        }
    }

}
