/*
 * Binds a list of booking references to cards in a RecyclerView. Each row looks up the reference's
 * stored legs in ItineraryManager, taking the active or past map according to the status given at
 * construction. It then fills a BookingDisplayData with dates, origin and destination names
 * resolved through cyraZoLocationInfo, and fields that depend on the trip kind. The view holder
 * keeps the inflated FareDetailBaseBinding, and every card gets a PnrClickListener that forwards
 * its reference to the listener passed in.
 */
package app.booking.list;

import android.util.Log;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.valrelor.od.app.R;

import app.boarding.DateRange;
import app.myb.booking.viewmodel.BookingDisplayData;
import app.cart.DataService;
import app.databinding.FareDetailBaseBinding;
import app.helpers.AppHelpers;

import sdk.mretail.core.PlannerContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class BookingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Booking references in display order; position n binds pnrs.get(n), and each entry is used as
     * a key into ItineraryManager's journey maps.
     */
    public ArrayList<String> pnrs;
    /**
     * Selects the map read in onBindViewHolder: ACTIVE reads activeJourneys, and any other value
     * reads pastJourneys.
     */
    public ItineraryManager.JourneyStatus pnrTypes;
    /**
     * Receives the booking reference when a card is tapped, through the PnrClickListener attached
     * in onBindViewHolder.
     */
    public ItineraryListener listener;

    /**
     * The activity argument is not stored; only the list, listener and status are kept, and the
     * list field refers to the caller's list rather than a copy.
     */
    public BookingListAdapter(androidx.fragment.app.FragmentActivity c, ArrayList<String> pnrList, ItineraryListener itineraryListener, ItineraryManager.JourneyStatus type) {
        pnrs = pnrList;
        pnrTypes = type;
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        listener = itineraryListener;
    }

    @Override
    public int getItemCount() {
        Log.e("getItemCount", String.valueOf(pnrs.size()));
        return pnrs == null ? null : pnrs.size();
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates my_booking_item through AppHelpers and casts the result to
        // FareDetailBaseBinding, so that layout must generate this binding class or the cast
        // throws ClassCastException.
        ViewDataBinding inflated = AppHelpers.inflateBinding(parent, R.layout.my_booking_item, parent, false);
        FareDetailBaseBinding binding = (FareDetailBaseBinding) inflated;
        return new BookingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder producing a BookingViewHolder for the single view
        // type this adapter has.
        BookingViewHolder bookingHolder = (BookingViewHolder) holder;
        if (pnrs.size() > 0) {
            String pnr = pnrs.get(position);
            ItineraryListener itemListener = this.listener;
            ItineraryManager.JourneyStatus type = pnrTypes;

            // Joda pattern giving a two-digit day, abbreviated English month and two-digit year,
            // independent of the device locale.
            DateTimeFormatter fmt = DateTimeFormat.forPattern("dd MMM yy").withLocale(Locale.ENGLISH);

            BookingDisplayData displayData = new BookingDisplayData();
            ArrayList<DateRange> bookings = ItineraryManager.INSTANCE.activeJourneys.get(pnr);
            // The status decides which map supplies the legs; the lookup in activeJourneys just
            // above is replaced either way.
            if (type == ItineraryManager.JourneyStatus.ACTIVE) {
                bookings = ItineraryManager.INSTANCE.activeJourneys.get(pnr);
            } else {
                bookings = ItineraryManager.INSTANCE.pastJourneys.get(pnr);
            }
            // Starts as an empty DateRange and is replaced only when a second leg exists; the
            // Return case reads it only while singleLeg is 0.
            DateRange returnBooking = new DateRange();
            DateRange booking;
            // 1 when a return trip has only one stored leg
            int singleLeg = 0;
            // For the return-journey ticket kind, the first leg's note decides which leg is
            // outbound. With legs [A, B] and note "1", booking is A and returnBooking is B; with
            // any other note, booking is B and returnBooking is A. A lone leg becomes the outbound
            // and sets singleLeg to 1.
            if (bookings.get(0).infantCount == cyraZoProductInfo.AIRLINE_RETURN_JOURNEY_TICKET) {
                if (Objects.equals(bookings.get(0).note, "1")) {
                    if (bookings.size() > 1) {
                        booking = bookings.get(0);
                        returnBooking = bookings.get(1);
                    } else {
                        booking = bookings.get(0);
                        singleLeg = 1;
                    }
                } else if (bookings.size() > 1) {
                    booking = bookings.get(1);
                    returnBooking = bookings.get(0);
                } else {
                    booking = bookings.get(0);
                    singleLeg = 1;
                }
            } else {
                // Every other kind displays the first stored leg.
                booking = bookings.get(0);
            }

            displayData.setPnr(pnr);
            Date date = booking.startDate;
            String text = fmt.print(date.getTime());
            displayData.setDepartureDate(text);
            // The leg's adultCount serves as the origin location code and childCount as the
            // destination code; both are resolved against DataService's database.
            int code = booking.adultCount;
            DataService dataService = DataService.getInstance();
            cyraZoLocationInfo originInfo = cyraZoLocationInfo.produceInfo(code, dataService.database.database);
            code = booking.childCount;
            dataService = DataService.getInstance();
            cyraZoLocationInfo destinationInfo = cyraZoLocationInfo.produceInfo(code, dataService.database.database);
            text = originInfo.getName();
            displayData.setOriginName(text);
            // Short names for both ends are taken for the us region.
            PlannerContext.Region language = PlannerContext.Region.us;
            text = originInfo.getShortName(language);
            displayData.setOriginShortName(text);
            text = destinationInfo.getName();
            displayData.setDestName(text);
            text = destinationInfo.getShortName(language);
            displayData.setDestShortName(text);
            // The departure flight text comes from the outbound leg's origin field.
            text = booking.origin;
            displayData.setDepFlight(text);
            // The trip kind is read from infantCount. 24 shows a one-way card, 25 shows a return
            // card with arrival data, and 26 shows a multicity card. Any other value leaves the
            // trip type and arrival fields unset and the icon as the recycled view last had it.
            switch (booking.infantCount) {
                case 24:
                    displayData.setTripType("Oneway");
                    bookingHolder.binding.iconImage.setImageResource(R.mipmap.oneway);
                    break;
                case 25:
                    displayData.setReturn(true);
                    displayData.setTripType("Return");
                    // With two legs, the arrival text and date come from the return leg's
                    // destination and endDate; with one leg, they come from the outbound leg
                    // itself.
                    if (singleLeg == 0) {
                        text = returnBooking.destination;
                        displayData.setArrFlight(text);
                        date = returnBooking.endDate;
                        text = fmt.print(date.getTime());
                        displayData.setArrivalDate(text);
                    } else {
                        text = booking.destination;
                        displayData.setArrFlight(text);
                        date = booking.endDate;
                        text = fmt.print(date.getTime());
                        displayData.setArrivalDate(text);
                    }

                    bookingHolder.binding.iconImage.setImageResource(R.mipmap.returnicon);
                    break;
                case 26:
                    displayData.setMultiCity(true);
                    displayData.setTripType("Multicity");
                    // Counts the legs beyond the first, so four stored legs give "More 3 Flights".
                    text = AppHelpers.newBuilder("More ").append(bookings.size() - 1).append(" Flights").toString();
                    bookingHolder.binding.nameText.setText(text);
                    bookingHolder.binding.iconImage.setImageResource(R.mipmap.oneway);
                    break;
            }

            // A new listener is attached on every bind, so after recycling a click carries the
            // reference for the position currently shown.
            bookingHolder.binding.cardLayout.setOnClickListener(new PnrClickListener(bookingHolder, pnr, itemListener));
            bookingHolder.binding.setFareDetail(displayData);
            // executePendingBindings() is called on the binding after the fare detail is set; the other binding setters
            // run before it.
            bookingHolder.binding.executePendingBindings();
        }
    }

    public static final class BookingViewHolder extends RecyclerView.ViewHolder {
        public final FareDetailBaseBinding binding;

        public BookingViewHolder(FareDetailBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
