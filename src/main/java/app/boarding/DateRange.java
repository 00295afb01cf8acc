/*
 * Holds one trip's start and end dates, endpoints and passenger counts; note starts empty.
 */
package app.boarding;

import java.util.Date;

public class DateRange {
    public int adultCount;
    public int childCount;
    public String destination;
    public Date endDate;
    public int infantCount;
    public String note = "";
    public String origin;
    public Date startDate;
}
