package app.booking.comfortkit.state;

/**
 * One passenger row of the baggage list: the passenger's name, the baggage text shown for the
 * current pick, and whether a saved pick is still to be restored.
 */
public class PassengerSelection {
    public boolean selected;
    public String name;
    public String similartBagSet;
}
