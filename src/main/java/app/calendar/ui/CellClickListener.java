/*
 * Handles a tap on a day cell of the month grid and turns it into a departure or return choice on
 * the calendar activity. It looks up the tapped date in the host, ignores it unless a listener is
 * set and the date belongs to the displayed month, then builds an inclusive selectable range
 * starting at the activity's currentCalendar. Inside that range, it edits fields on the activity
 * (departureDate, returnDate, headerView), the tapped cell's look, the confirm button and the tab
 * texts. Which branch runs depends on whether the trip is a return trip, which dates are already
 * set and which tab is selected.
 */
package app.calendar.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.CalenderViewActivity;

import app.calendar.model.CalendarDate;

import java.util.Calendar;
import java.util.Date;

/**
 * Listens for a click on a cell in the Calendar.
 *
 */
public class CellClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies the grid's dates, the displayed month and the listener; the cell index from the
     * adapter is used directly as a position in its datesInMonth list.
     */
    private final CalendarHost host;

    public CellClickListener(CalendarHost host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View cellView, int index,
        long id) {
        // Assumes datesInMonth holds one entry per grid cell in the same order, so the adapter
        // index maps to the tapped date.
        CalendarDate clickedCellDate = host.datesInMonth.get(index);
        // Leading or trailing cells from the neighbouring months share the grid but are ignored
        // here, as are all taps when no listener is set.
        if (host.listener != null && host.month == clickedCellDate.month) {
            Date calendarDate = DateConverter.toDate(clickedCellDate);
            // The listener must be the activity's CalendarActivityListener, otherwise this cast
            // throws ClassCastException.
            CalenderViewActivity.CalendarActivityListener activityListener = (CalenderViewActivity.CalendarActivityListener) host.listener;
            boolean check = true;
            // The range starts at the date held by the activity's currentCalendar, not at today.
            CalendarDate startDate = DateConverter.toCalendarDate(new Date(activityListener.getactivity().currentCalendar.getTimeInMillis()));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateConverter.toDate(startDate));
            if (activityListener.getactivity().maxSelectableDate != null) {
                Date currentDate = DateConverter.toDate(DateConverter.toCalendarDate(new Date()));
                Date maxDate = DateConverter.toDate(DateConverter.toCalendarDate(activityListener.getactivity().maxSelectableDate));
                // Whole days from today to maxSelectableDate, with times of day dropped and rounded
                // so daylight-saving shifts don't lose a day. The difference is measured from
                // today, but added to the range start.
                int daysBetween = (int) Math.round((maxDate.getTime() - currentDate.getTime()) / (1000.0 * 60 * 60 * 24));
                // For example, if maxSelectableDate is 60 days after today and currentCalendar is
                // 3 days ahead, the range ends 63 days after today.
                endCalendar.add(Calendar.DATE, daysBetween);
            } else {
                // Without a maximum, the range spans 330 days past its start.
                endCalendar.add(Calendar.DATE, 330);
            }
            CalendarDate endDate = DateConverter.toCalendarDate(endCalendar.getTime());
            // The range check accepts both endpoints, through the equals tests as well as the
            // strict compareTo tests.
            CalendarDate selectedDate = DateConverter.toCalendarDate(calendarDate);
            // only dates inside the selectable range react to a click
            if(selectedDate.compareTo(startDate) > 0 && selectedDate.compareTo(endDate) < 0 || selectedDate.equals(startDate) || selectedDate.equals(endDate)) {
            // For a return trip, the code moves through three states: no departure, departure
            // only, then both dates.
            if(activityListener.getactivity().isReturnTrip){
                if (activityListener.getactivity().departureDate == null) {
                    // A first tap counts only on the departure tab; on the return tab it is
                    // ignored until a departure exists.
                    if(activityListener.getactivity().tabLayout.getSelectedTabPosition() == 0) {
                        activityListener.getactivity().departureDate = calendarDate;
                        ((TextView) ((LinearLayout) cellView).getChildAt(0)).setTextColor(activityListener.getactivity().getResources().getColor(R.color.colorWhite));
                        cellView.setBackgroundResource(R.mipmap.departure_date);
                        activityListener.getactivity().confirmButton.setText(R.string.cal_button2);
                        activityListener.getactivity().setTabText(0, "" + activityListener.getactivity().dateFormat.format(activityListener.getactivity().departureDate), activityListener.getactivity().fromCity, activityListener.getactivity().toCity);
                        // Switching to tab 1 moves the user on to choosing the return date.
                        activityListener.getactivity().tabLayout.getTabAt(1).select();
                    }
                }else if(activityListener.getactivity().returnDate == null){
                    // With a departure but no return, the selected tab decides whether the tap
                    // picks the return or replaces the departure.
                    if(activityListener.getactivity().tabLayout.getSelectedTabPosition() == 1) {
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(activityListener.getactivity().departureDate);
                        int month1 = cal1.get(Calendar.MONTH);
                        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
                        int year1 = cal1.get(Calendar.YEAR);
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(calendarDate);
                        int month2 = cal2.get(Calendar.MONTH);
                        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                        int year2 = cal2.get(Calendar.YEAR);
                        // Compares year, month and day separately, so two Dates on the same day
                        // match even if their times of day differ.
                        if(month1 == month2 && day1 == day2 && year1 == year2) {
                            activityListener.getactivity().confirmButton.setAlpha(1.0f);
                            activityListener.getactivity().confirmButton.setEnabled(true);
                            cellView.setBackgroundResource(R.mipmap.same_date_departure_return);
                            activityListener.getactivity().confirmButton.setText(R.string.cal_button2);
                            activityListener.getactivity().returnDate = calendarDate;
                            activityListener.getactivity().setTabText(1, "" + activityListener.getactivity().dateFormat.format(activityListener.getactivity().returnDate), activityListener.getactivity().toCity, activityListener.getactivity().fromCity);
                        }else{
                            // A return before the departure is ignored, leaving returnDate null
                            // and the confirm button as it was.
                            if(!calendarDate.before(activityListener.getactivity().departureDate)){
                                activityListener.getactivity().confirmButton.setAlpha(1.0f);
                                activityListener.getactivity().confirmButton.setEnabled(true);
                                activityListener.getactivity().returnDate = calendarDate;
                                activityListener.getactivity().updateCalendar();
                                activityListener.getactivity().confirmButton.setText(R.string.cal_button2);
                                activityListener.getactivity().setTabText(1, "" + activityListener.getactivity().dateFormat.format(activityListener.getactivity().returnDate), activityListener.getactivity().toCity, activityListener.getactivity().fromCity);
                            }
                        }
                        Date currentDate = activityListener.getactivity().departureDate;
                    }else if(activityListener.getactivity().tabLayout.getSelectedTabPosition() == 0) {
                        if(activityListener.getactivity().departureDate != null && activityListener.getactivity().headerView != null) {
                            // Restores the previously highlighted departure cell to the disabled
                            // look before the new cell is marked.
                            activityListener.getactivity().headerView.setBackgroundResource(R.drawable.disable_cell);
                            ((TextView) ((LinearLayout) activityListener.getactivity().headerView).getChildAt(0)).setTextColor(Color.BLACK);
                        }
                        Date currentDate = activityListener.getactivity().departureDate;
                        ((TextView) ((LinearLayout) cellView).getChildAt(0)).setTextColor(Color.WHITE);
                        cellView.setBackgroundResource(R.mipmap.departure_date);
                        if(cellView instanceof  TextView) {
                            ((TextView) activityListener.getactivity().headerView).setTextColor(Color.WHITE);
                        }
                        activityListener.getactivity().departureDate = calendarDate;
                        // headerView remembers the highlighted departure cell, so a later change
                        // of departure can restore its look.
                        activityListener.getactivity().headerView = cellView;
                        activityListener.getactivity().confirmButton.setText(R.string.cal_button1);
                        activityListener.getactivity().setTabText(0, "" + activityListener.getactivity().dateFormat.format(activityListener.getactivity().departureDate), activityListener.getactivity().fromCity, activityListener.getactivity().toCity);
                        activityListener.getactivity().tabLayout.getTabAt(1).select();
                    }
                }else if((activityListener.getactivity().returnDate != null) == check){
                    try {
                        if (activityListener.getactivity().tabLayout.getSelectedTabPosition() == 0) {
                            // The departure is cleared first, so a rejected tap leaves no stale
                            // departure behind.
                            CalenderViewActivity.resetDeparture(activityListener.getactivity());
                            if (activityListener.getactivity().headerView != null) {
                                activityListener.getactivity().headerView.setBackgroundResource(R.drawable.disable_cell);
                            }
                            // The new departure must be strictly before the return; a tap on the
                            // return day itself falls into the reset branch.
                            if (calendarDate.before(activityListener.getactivity().returnDate)) {
                                activityListener.getactivity().departureDate = calendarDate;
                                activityListener.getactivity().setTabText(0, "" + activityListener.getactivity().dateFormat.format(activityListener.getactivity().departureDate), activityListener.getactivity().fromCity, activityListener.getactivity().toCity);
                                activityListener.getactivity().updateCalendar();
                            } else {
                                // An invalid pick disables the confirm button and clears both
                                // dates, starting the selection over.
                                activityListener.getactivity().confirmButton.setAlpha(0.5f);
                                activityListener.getactivity().confirmButton.setEnabled(false);
                                CalenderViewActivity.resetAllDates(activityListener.getactivity());
                            }
                        } else if (activityListener.getactivity().tabLayout.getSelectedTabPosition() == 1) {
                            CalenderViewActivity.resetReturn(activityListener.getactivity());
                            if (activityListener.getactivity().headerView != null) {
                                activityListener.getactivity().headerView.setBackgroundResource(R.drawable.disable_cell);
                            }
                            // The new return must be strictly after the departure, so a same-day
                            // return cannot be set from this state.
                            if (calendarDate.after(activityListener.getactivity().departureDate)) {
                                activityListener.getactivity().returnDate = calendarDate;
                                activityListener.getactivity().setTabText(1, "" + activityListener.getactivity().dateFormat.format(activityListener.getactivity().returnDate), activityListener.getactivity().toCity, activityListener.getactivity().fromCity);
                                activityListener.getactivity().updateCalendar();
                            } else {
                                activityListener.getactivity().confirmButton.setAlpha(0.5f);
                                activityListener.getactivity().confirmButton.setEnabled(false);
                                CalenderViewActivity.resetAllDates(activityListener.getactivity());
                            }
                        }
                    }catch (Exception e){
                        // Any exception from the reset or update calls is printed and dropped, so
                        // the tap ends without further change.
                        e.printStackTrace();
                    }
                }
            }else {
                // For a one-way trip each tap replaces the departure, moving the highlight from
                // the previous cell to the tapped one.
                if (activityListener.getactivity().departureDate != null && activityListener.getactivity().headerView != null) {
                    activityListener.getactivity().headerView.setBackgroundResource(R.drawable.disable_cell);
                    ((TextView) ((LinearLayout) activityListener.getactivity().headerView).getChildAt(0)).setTextColor(Color.BLACK);
                }
                Date currentDate = activityListener.getactivity().departureDate;
                ((TextView) ((LinearLayout) cellView).getChildAt(0)).setTextColor(Color.WHITE);
                cellView.setBackgroundResource(R.mipmap.departure_date);
                if(cellView instanceof  TextView) {
                    ((TextView) activityListener.getactivity().headerView).setTextColor(Color.WHITE);
                }
                activityListener.getactivity().departureDate = calendarDate;
                activityListener.getactivity().headerView = cellView;
                activityListener.getactivity().confirmButton.setText(R.string.cal_button1);
                activityListener.getactivity().setTabText(0, "" + activityListener.getactivity().dateFormat.format(activityListener.getactivity().departureDate), activityListener.getactivity().fromCity, activityListener.getactivity().toCity);
            }
        }
        }
    }

}
