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
}
