/*
 * AndroidViewModel that only passes its Application to the superclass and adds no state or
 * methods.
 */
package app.itinerary.searchresult.notfound.price;

import android.app.Application;

public final class ItineraryViewModelFactory extends androidx.lifecycle.AndroidViewModel {

    public ItineraryViewModelFactory(Application application) {
        super(application);
    }
}
