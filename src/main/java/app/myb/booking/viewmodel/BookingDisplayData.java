package app.myb.booking.viewmodel;

/**
 * What one booking row of the booking list shows: the reference, route, flights, dates and trip type.
 */
public class BookingDisplayData {
    public String pnr;
    public String departureDate;
    public String originName;
    public String originShortName;
    public String destName;
    public String destShortName;
    public String depFlight;
    public String tripType;
    public String arrFlight;
    public String arrivalDate;
    public boolean isReturn;
    public boolean isMultiCity;

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setOriginShortName(String originShortName) {
        this.originShortName = originShortName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public void setDestShortName(String destShortName) {
        this.destShortName = destShortName;
    }

    public void setDepFlight(String depFlight) {
        this.depFlight = depFlight;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public void setArrFlight(String arrFlight) {
        this.arrFlight = arrFlight;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }

    public void setMultiCity(boolean isMultiCity) {
        this.isMultiCity = isMultiCity;
    }

    // Read by ItineraryBookingBinding under the names of the card's views (in the card's order:
    // trip type, reference, origin, departure, destination; arrival shown for returns, the
    // multi-city part for multi-city bookings).
    public String getFee() { return tripType; }
    public String getDate() { return pnr; }
    public String getTime() { return originShortName; }
    public String getClassName() { return originName; }
    public String getRoute() { return departureDate; }
    public String getDuration() { return depFlight; }
    public String getPrice() { return destShortName; }
    public String getTax() { return destName; }
    public String getCabin() { return arrFlight; }
    public String getTotal() { return arrivalDate; }
    public boolean getShowTotal() { return isReturn; }
    public boolean getShowDetail() { return isMultiCity; }
}
