/*
 * Runs after the delay set by FareSelectListener. It hides the loading indicator and opens the
 * itinerary search result screen, passing the dates and airport codes held in that activity's
 * static fields, the tag "2" and the currency of a cached fare.
 */
package app.ui.adapter;

import android.content.Intent;

import com.valrelor.od.app.activity.changeItinerary.SearchItineraryResultActivity;

import app.cart.DataService;
import app.config.CommonHelper;

/**
 * Opens the itinerary search result screen after a fare was selected.
 */
public class ItineraryResultLauncher implements Runnable {

    public final FareAdapter adapter;

    public ItineraryResultLauncher(FareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        CommonHelper.getInstance().hideLoading();
        Intent intent = new Intent(adapter.activityContext, SearchItineraryResultActivity.class);
        intent.putExtra("departuredate", SearchItineraryResultActivity.departureDate);
        intent.putExtra("returndate", SearchItineraryResultActivity.returnDate);
        intent.putExtra("originiata", SearchItineraryResultActivity.originIata);
        intent.putExtra("destinationiata", SearchItineraryResultActivity.destinationIata);
        intent.putExtra("tag", "2");

        // currency of the first cached fare
        intent.putExtra("currencyValue",DataService.getInstance().fareBrandsByTag
                .get(DataService.getInstance().fareBrandsByTag.keySet()
                        .toArray()[0]).productInfo.getPrice().getCurrency());

        adapter.activityContext.startActivity(intent);
    }
}
