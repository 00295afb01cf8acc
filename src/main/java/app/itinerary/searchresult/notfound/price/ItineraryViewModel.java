/*
 * Fills data-binding fields for an itinerary screen from the first itinerary held by DataService.
 * loadJourneyDetails copies the first journey and the short names of its origin and destination.
 * It formats that journey's departure as dd/MM/yyyy with Locale.ENGLISH into originName and
 * departureDateText, and stores the order number. When a second journey exists it fills the
 * matching return fields and sets secondJourneyFlag. Views bound to these observable fields are
 * notified when they are set.
 */
package app.itinerary.searchresult.notfound.price;

import android.app.Application;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.cart.DataService;
import sdk.mretail.core.PlannerContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ItineraryViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * These are public observables for layouts to bind to; the flags that loadJourneyDetails does
     * not set start false.
     */
    public ObservableField<String> destinationName = new ObservableField<>();
    public ObservableField<String> destinationShortName = new ObservableField<>();
    public ObservableField<Date> departureDate = new ObservableField<>();
    public ObservableField<String> departureDateText = new ObservableField<>();
    public ObservableBoolean emptyFlag = new ObservableBoolean(false);
    public ObservableField<cyraZoJourneyInfo> firstJourney = new ObservableField<>();
    public ObservableBoolean loadingFlag = new ObservableBoolean(false);
    public ObservableField<String> orderNumber = new ObservableField<>();
    public ObservableField<String> originName = new ObservableField<>();
    public ObservableField<String> originShortName = new ObservableField<>();
    public ObservableBoolean refreshFlag = new ObservableBoolean(false);
    public ObservableField<String> returnOriginName = new ObservableField<>();
    public ObservableField<Date> secondDepartureDate = new ObservableField<>();
    public ObservableField<cyraZoJourneyInfo> secondJourney = new ObservableField<>();
    public ObservableBoolean secondJourneyFlag = new ObservableBoolean(false);
    public ObservableBoolean updatedFlag = new ObservableBoolean(false);

    public final void loadJourneyDetails() {
        PlannerContext.Region region = PlannerContext.Region.us;
        // A null or empty itinerary array leaves every field unchanged. A non-empty one must have
        // at least one journey in its first entry, or the [0] lookup throws
        // ArrayIndexOutOfBoundsException.
        if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {
            this.firstJourney.set(DataService.getInstance().itineraries[0].getJourneys()[0]);
            ObservableField shortNameField = this.originShortName;
            cyraZoJourneyInfo t = this.firstJourney.get();
            cyraZoLocationInfo origin = t != null ? t.getOrigin() : null;
            String shortName;
            // A missing journey, a missing location or a null short name each yield an empty
            // string, so these bound texts are never set to null.
            if (origin == null || (shortName = origin.getShortName(region)) == null) {
                shortName = "";
            }
            shortNameField.set(shortName);
            shortNameField = this.destinationShortName;
            t = this.firstJourney.get();
            // The origin variable is reused here to hold the destination location.
            origin = t != null ? t.getDestination() : null;
            if (origin == null || (shortName = origin.getShortName(region)) == null) {
                shortName = "";
            }
            shortNameField.set(shortName);
            ObservableField departureField = this.departureDate;
            t = this.firstJourney.get();
            departureField.set(t != null ? t.getDeparture() : null);
            // One formatter serves both dates; the departure must be set, because format is given
            // the value read back from departureDate.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            this.originName.set(simpleDateFormat.format(this.departureDate.get()));
            this.departureDateText.set(simpleDateFormat.format(this.departureDate.get()));
            this.orderNumber.set(DataService.getInstance().itineraries[0].getOrdernumber());
            // A second journey means a return flight
            if (DataService.getInstance().itineraries[0].getJourneys().length > 1 && DataService.getInstance().itineraries[0].getJourneys()[1] != null) {
                this.secondJourney.set(DataService.getInstance().itineraries[0].getJourneys()[1]);
                this.secondDepartureDate.set(this.secondJourney.get().getDeparture());
                this.secondJourneyFlag.set(Boolean.valueOf(true));
                this.destinationName.set(simpleDateFormat.format(this.secondDepartureDate.get()));
                this.returnOriginName.set(simpleDateFormat.format(this.secondDepartureDate.get()));
            }
        }
    }

    public ItineraryViewModel(Application application) {
        super(application);
    }
}
