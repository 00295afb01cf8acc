/*
 * Holds the title shown in the header of one comfort-kit trip row.
 */
package app.ui.adapter;

public class TripRow {
    public String title;
}
