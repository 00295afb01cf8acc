package app.itinerary.searchresult.notfound.price;

import android.app.Application;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;

import e.l.h_2;
import e.l.i_2;

import app.cart.DataService;
import app.cyrazo.PlannerContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the first and optional second journey of the first stored itinerary for data binding.
 */
public final class ItineraryViewModel extends e.r.a {
    public i_2<String> destinationName = new i_2<>();
    public i_2<String> destinationShortName = new i_2<>();
    public i_2<Date> departureDate = new i_2<>();
    public i_2<String> departureDateText = new i_2<>();
    public h_2 emptyFlag = new h_2(false);
    public i_2<cyraZoJourneyInfo> firstJourney = new i_2<>();
    public h_2 loadingFlag = new h_2(false);
    public i_2<String> orderNumber = new i_2<>();
    public i_2<String> originName = new i_2<>();
    public i_2<String> originShortName = new i_2<>();
    public h_2 refreshFlag = new h_2(false);
    public i_2<String> returnOriginName = new i_2<>();
    public i_2<Date> secondDepartureDate = new i_2<>();
    public i_2<cyraZoJourneyInfo> secondJourney = new i_2<>();
    public h_2 secondJourneyFlag = new h_2(false);
    public h_2 updatedFlag = new h_2(false);

    /**
     * Does nothing when there are no itineraries; otherwise it assumes the first itinerary has at
     * least one journey.
     */
    public final void loadJourneyDetails() {
        PlannerContext.Region region = PlannerContext.Region.us;
        if (DataService.getInstance().itineraries != null && DataService.getInstance().itineraries.length > 0) {
            this.firstJourney.e(DataService.getInstance().itineraries[0].getJourneys()[0]);
            i_2 fareField = this.originShortName;
            cyraZoJourneyInfo t = this.firstJourney.c;
            cyraZoLocationInfo origin = t != null ? t.getOrigin() : null;
            String str;
            // A missing origin or short name becomes an empty string rather than null.
            if (origin == null || (str = origin.getShortName(region)) == null) {
                str = "";
            }
            fareField.e(str);
            fareField = this.destinationShortName;
            t = this.firstJourney.c;
            origin = t != null ? t.getDestination() : null;
            if (origin == null || (str = origin.getShortName(region)) == null) {
                str = "";
            }
            fareField.e(str);
            i_2 fareField2 = this.departureDate;
            t = this.firstJourney.c;
            fareField2.e(t != null ? t.getDeparture() : null);
            // Dates are shown as day/month/year, so a departure on 5 March 2024 becomes
            // "05/03/2024".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            // Both fields get the formatted departure date.
            this.originName.e(simpleDateFormat.format(this.departureDate.c));
            this.departureDateText.e(simpleDateFormat.format(this.departureDate.c));
            this.orderNumber.e(DataService.getInstance().itineraries[0].getOrdernumber());
            // A second journey means a return flight
            if (DataService.getInstance().itineraries[0].getJourneys().length > 1 && DataService.getInstance().itineraries[0].getJourneys()[1] != null) {
                this.secondJourney.e(DataService.getInstance().itineraries[0].getJourneys()[1]);
                // The second journey is already non-null here, so its departure is read directly.
                this.secondDepartureDate.e(this.secondJourney.c.getDeparture());
                this.secondJourneyFlag.e(Boolean.valueOf(true));
                // Destination and return-origin fields hold the formatted return date, not place
                // names.
                this.destinationName.e(simpleDateFormat.format(this.secondDepartureDate.c));
                this.returnOriginName.e(simpleDateFormat.format(this.secondDepartureDate.c));
            }
        }
    }

    public ItineraryViewModel(Application application) {
        super(application);
    }
}
