package app.addons.ui;

/**
 * One passenger row of a seat or baggage summary page: the name, the seats or bags picked, and the
 * baggage allowance.
 */
public class PassengerItem {
    public String name;
    public String detail;
    public String allowance;
}
