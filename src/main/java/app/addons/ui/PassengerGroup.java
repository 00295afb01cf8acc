package app.addons.ui;

import java.util.ArrayList;

/**
 * One journey of a seat or baggage summary: its route, departure date and passenger rows.
 */
public class PassengerGroup {
    public String origin;
    public String destination;
    public String departureDate;
    public ArrayList<PassengerItem> items;
}
